package it.fendano.tsc.network.model;

import java.io.Serializable;

/**
 * A lesson day sent by the teaching calendar web page through "teaching-calendar://<json>".
 * The app reads no field of it.
 */
public class DayCalendar implements Serializable {
}
