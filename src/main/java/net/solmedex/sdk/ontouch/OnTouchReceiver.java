/*
 * Handles broadcasts for batched BLE scan results, Bluetooth adapter state, ACL disconnects and,
 * below Android O, screen on and off, and passes them to the OnTouchSession from OnTouchRegistry.
 * Scan results are filtered by record, name, age and repeat time, turned into candidates by the
 * session, and the in-range matches are ranked. In immediate mode the best-ranked candidate whose
 * command succeeds ends processing. Otherwise candidates collect in a static pending map, and a
 * one-shot 100 ms timer runs CommandTask on the highest-ranked one. The pending map and timer are
 * guarded by the class lock.
 */
package net.solmedex.sdk.ontouch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.solmedex.Logger;
import net.solmedex.Logging;
import net.solmedex.sdk.api.ontouch.OnTouchConfiguration;
import net.solmedex.sdk.util.SdkUtils;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class OnTouchReceiver extends BroadcastReceiver
{
	private static final Logger log = Logging.getLogger(OnTouchReceiver.class);

	/**
	 * Keyed by advertised device name, not address, holding wall-clock millis of the last accepted
	 * result for that name.
	 */
	private static Map<String, Long> lastFoundTimes = new HashMap<>();

	/**
	 * Starts at -1, which matches neither STATE_ON nor STATE_TURNING_OFF, so the first of those
	 * received always counts as a change.
	 */
	private static int bluetoothState = -1;

	/**
	 * Starting at 0 means no DEVICE_FOUND broadcast is suppressed until a real disconnect is seen.
	 */
	private static long lastDisconnectMillis = 0;

	/**
	 * Created lazily by ensurePendingMap and keyed by device id, so a later candidate for the same
	 * device replaces the earlier one within a window.
	 */
	private static Map<String, ScanCandidate> pendingDevices = null;

	/**
	 * Non-null while a collection window is open; only the first add creates it, so later adds
	 * join the same 100 ms window.
	 */
	private static Timer commandTimer = null;

	private static long getResultAgeMillis(ScanResult result)
	{
		// Both values are on the elapsed-realtime clock, so wall-clock changes do not affect the
		// age. Example: now 50,000 ms and timestamp 49,200,000,000 ns give 49,200 ms, an age of
		// 800 ms, which is kept.
		final long now = SystemClock.elapsedRealtime();
		// scan timestamps are nanoseconds on the elapsed realtime clock
		final long realtimeMs = result.getTimestampNanos() / 1000000L;
		return now - realtimeMs;
	}

	static void processScanResults(final Context context, final List<ScanResult> list, final OnTouchSession session)
	{
		final List<ScanCandidate> bluetoothCandidates = new ArrayList<>();

		// Discards any open window and cancels its timer, so a deferred command cannot also fire
		// after a switch to immediate mode.
		if (session.isImmediateMode())
		{
			clearPendingDevices();
		}

		for (final ScanResult result : list)
		{
			if (result.getScanRecord() == null)
			{
				continue;
			}

			final String deviceName = result.getScanRecord().getDeviceName();
			if (deviceName == null)
			{
				continue;
			}

			final long ageMillis = getResultAgeMillis(result);
			if (ageMillis > 1000L)
			{
				log.debug("outdated scan result, ignoring it");
				continue;
			}

			// drop repeated results for the same device within 100 ms
			long now = System.currentTimeMillis();
			final Long lastFoundTime = lastFoundTimes.get(deviceName);
			// The time is stored only for accepted results. Example: accepted at 1000, a result at
			// 1050 is dropped, and one at 1120 is accepted.
			if (lastFoundTime != null && now - lastFoundTime < 100L)
			{
				continue;
			}
			lastFoundTimes.put(deviceName, now);

			// Runs before the session judges the candidate, so every result that passes the
			// filters is passed on, matching or not.
			SdkUtils.addFoundBluetoothDevice(deviceName, result.getDevice());

			final int rssi = result.getRssi();

			final List<UUID> uuidList = new ArrayList<>();
			final List<ParcelUuid> advUuids = result.getScanRecord().getServiceUuids();
			if (advUuids != null)
			{
				for (ParcelUuid advUuid : advUuids)
				{
					uuidList.add(advUuid.getUuid());
				}
			}

			final ScanCandidate candidate = session.createCandidate(deviceName, rssi, uuidList);
			if (candidate != null && candidate.isMatching())
			{
				if (candidate.isInRange())
				{
					bluetoothCandidates.add(candidate);
				}
				else
				{
					// Runs on every channel and in both modes, and can close the pending window if
					// this was the last pending device.
					removePendingDevice(candidate);
				}
			}
		}

		// The filtering above runs for every channel, but only the BLUETOOTH channel queues or
		// runs commands.
		if (!session.getChannel().equals(OnTouchConfiguration.OnTouchChannel.BLUETOOTH))
		{
			return;
		}

		// Descending natural order puts the highest-ranked candidate first, the same ordering that
		// CommandTask's max uses.
		Collections.sort(bluetoothCandidates, Collections.reverseOrder());

		for (final ScanCandidate candidate : bluetoothCandidates)
		{
			if (session.isCommandRunning())
			{
				continue;
			}

			try
			{
				// In deferred mode every in-range candidate is queued. In immediate mode
				// candidates are tried best-first, and a false result or an exception moves on to
				// the next one.
				if (!session.isImmediateMode())
				{
					addPendingDevice(candidate);
				}
				else if (session.executeCommand(candidate, "btlespp"))
				{
					return;
				}
			}
			catch (Exception e)
			{
				log.debug("failed to get ontouch callback", e);
			}
		}
	}

	private static synchronized void addPendingDevice(ScanCandidate candidate)
	{
		log.info("Found " + candidate.getDevice().getId() + " with " + candidate.getRssi());

		// The put happens under the class lock that CommandTask also takes, so a timer started
		// here cannot read the map before this candidate is in it.
		ensurePendingMap();
		startCommandTimer();
		pendingDevices.put(candidate.getDevice().getId(), candidate);
	}

	static synchronized void removePendingDevice(ScanCandidate candidate)
	{
		ensurePendingMap();
		pendingDevices.remove(candidate.getDevice().getId());
		// An empty map closes the window and cancels the timer, so no command runs once every
		// pending device has gone out of range.
		if (pendingDevices.size() == 0)
		{
			clearPendingDevices();
		}
	}

	private static synchronized void ensurePendingMap()
	{
		if (pendingDevices == null)
		{
			pendingDevices = new ConcurrentHashMap<>();
		}
	}

	private static synchronized void startCommandTimer()
	{
		if (commandTimer == null)
		{
			commandTimer = new Timer();
			commandTimer.schedule(new CommandTask(), 100);
		}
	}

	private static synchronized void clearPendingDevices()
	{
		ensurePendingMap();
		pendingDevices.clear();
		if (commandTimer != null)
		{
			commandTimer.cancel();
			commandTimer = null;
		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		// The error is only logged; the intent is still dispatched below.
		if (intent.hasExtra(BluetoothLeScanner.EXTRA_ERROR_CODE))
		{
			log.warn("received error code " + intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, 0));
		}

		final String action = intent.getAction();

		if (!"net.solmedex.ontouch.action.DEVICE_FOUND".equals(action))
		{
			log.debug("received intent " + intent);
		}

		try
		{
			final OnTouchSession session = OnTouchRegistry.getOrCreateSession(context);
			// Screen on and off are handled only below Android O.
			final boolean legacy = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O);

			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
			{
				log.info("received BLE disconnection event");
				lastDisconnectMillis = System.currentTimeMillis();
			}
			else if (legacy && Intent.ACTION_SCREEN_ON.equals(action))
			{
				session.handleStateEvent(OnTouchSession.StateEvent.DISPLAY_ON);
			}
			else if (legacy && Intent.ACTION_SCREEN_OFF.equals(action))
			{
				session.handleStateEvent(OnTouchSession.StateEvent.DISPLAY_OFF);
			}
			else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
			{
				final int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				// STATE_OFF and STATE_TURNING_ON are ignored, so OFF is signalled by
				// STATE_TURNING_OFF; a repeat of the stored state is also dropped below.
				if (newState != BluetoothAdapter.STATE_ON && newState != BluetoothAdapter.STATE_TURNING_OFF)
				{
					log.debug("we only handle ON and OFF states, no transitions -> ignoring it");
					return;
				}

				if (newState == bluetoothState)
				{
					log.debug(" Bluetooth state did not change -> ignoring it");
					return;
				}

				bluetoothState = newState;

				log.debug("Bluetooth state is now " + bluetoothState);

				if (newState == BluetoothAdapter.STATE_ON)
				{
					log.info("Bluetooth is on");
					session.handleStateEvent(OnTouchSession.StateEvent.BLUETOOTH_ON);
				}
				else if (newState == BluetoothAdapter.STATE_TURNING_OFF)
				{
					log.info("Bluetooth was turned off");
					session.handleStateEvent(OnTouchSession.StateEvent.BLUETOOTH_OFF);
				}

				// Reached only on a real ON or TURNING_OFF change.
				SdkUtils.clearBluetoothCache();
			}
			else if ("net.solmedex.ontouch.action.DEVICE_FOUND".equals(action))
			{
				// Example: a disconnect at 10,000 ms and a found event at 10,600 ms give 600,
				// which is below 1000, so the event is ignored.
				if (System.currentTimeMillis() - lastDisconnectMillis < 1000L)
				{
					log.debug("last disconnect was less than 1s ago, ignore event");
					return;
				}

				if (session.isCommandRunning())
				{
					log.debug("ignoring newly found devices as there's a command execution going on");
					return;
				}

				final Bundle extras = intent.getExtras();
				if (extras != null)
				{
					final Object o = extras.get(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
					if (o instanceof ArrayList)
					{
						final ArrayList<ScanResult> list = (ArrayList<ScanResult>) o;
						// finish is called in the finally block, so the broadcast is finished even
						// when processing throws.
						final PendingResult pendingResult = goAsync();
						try
						{
							processScanResults(context, list, session);
						}
						finally
						{
							pendingResult.finish();
						}
					}
					else
					{
						log.debug("no ArrayList but " + o);
					}
				}
				else
				{
					log.debug("no extras");
				}
			}
			else
			{
				log.debug("can't handle action " + action);
			}
		}
		catch (Exception e)
		{
			log.debug("failed to handle intent", e);
		}
	}

	// runs the command for the best pending candidate once the collection delay has passed
	private static class CommandTask extends TimerTask
	{
		@Override
		public void run()
		{
			// If no session exists, the window is still emptied below, but no command runs.
			final OnTouchSession session = OnTouchRegistry.getSession();
			final List<ScanCandidate> candidates;
			synchronized (OnTouchReceiver.class)
			{
				ensurePendingMap();
				candidates = new ArrayList<>(pendingDevices.values());
				// Runs whether or not a command follows, so the next window starts empty.
				clearPendingDevices();
			}
			// If the session has switched to immediate mode since the window opened, the collected
			// candidates are dropped.
			if (session != null && !session.isImmediateMode())
			{
				try
				{
					// An empty list makes max throw, which the catch logs.
					final ScanCandidate candidate = Collections.max(candidates);
					log.debug("executing command for scan result");
					session.executeCommand(candidate, "btlespp");
				}
				catch (Exception e)
				{
					log.warn("failed to execute command for scan result: " + e);
				}
			}
		}
	}
}
