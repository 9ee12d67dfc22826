/*
 * Lists profile contact entries as an icon beside an HTML-formatted value, and turns a tap on
 * either into an action chosen by the entry's call-to-action string. Binding picks an icon
 * resource by name, switches to its "_off" variant when the entry has no value, and sizes it by
 * whether the value is hidden. callToAction maps each known action to an intent or a dialog, with
 * fallbacks when the matching app is not installed; unknown actions do nothing.
 */
package it.fendano.tsc.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.fendano.tsc.R;
import it.fendano.tsc.network.model.InfoProfileIconTextType;
import it.fendano.tsc.util.Utility;

import java.util.List;

public class IconTextAdapter extends RecyclerView.Adapter<IconTextAdapter.ViewHolder> {
    private final Context mContext;
    private List<InfoProfileIconTextType> mItems;
    /**
     * View type constants returned by getItemViewType; onCreateViewHolder ignores the type and
     * inflates the same layout for both.
     */
    private final int ICON_VALUE = 0;
    private final int ICON_NOVALUE = 1;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_container) View container;
        @BindView(R.id.icon_value) TextView label;
        @BindView(R.id.icon) ImageView icon;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public IconTextAdapter(Context context, List<InfoProfileIconTextType> items) {
        mItems = items;
        mContext = context;
    }


    private Context getContext() {
        return mContext;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.type_icon_text, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public InfoProfileIconTextType getItem(int position) {
        return mItems.get(position);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final InfoProfileIconTextType item = getItem(position);
        // The label is only written for entries whose value is not hidden; Html.fromHtml lets the
        // value contain markup.
        if (!item.hasHiddenValue()) {
            holder.label.setText(Html.fromHtml(item.getValue()));
        }

        // The listener is reset on every bind so a recycled holder acts on its current item, which
        // the lambda captures as final.
        holder.label.setOnClickListener(v -> {
            callToAction(item);
        });

        if (item.getIcon() != null) {
            // items without a value show the "_off" variant of their icon
            String noValue = item.getValue() == null ? "_off" : "";
            // For example, icon "mail" with a null value resolves the resource name "mail_off";
            // with any value it resolves "mail".
            int iconId = Utility.getIconIdByName(item.getIcon() + noValue, mContext);

            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(iconId);
            LinearLayout.LayoutParams layoutParams;
            // Sizes are raw pixels, not dp: 60x60 for hidden-value entries and 40x40 otherwise, so
            // the on-screen size varies with screen density.
            if (item.hasHiddenValue()) {
                layoutParams = new LinearLayout.LayoutParams(60, 60);
                holder.icon.setLayoutParams(layoutParams);
            }
            else {
                layoutParams = new LinearLayout.LayoutParams(40, 40);
                holder.icon.setLayoutParams(layoutParams);
            }
            holder.icon.setOnClickListener(v -> {
                callToAction(item);
            });
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space in the row layout.
            holder.icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing unless both the action and the value are present; the value becomes the email
     * address, search query, handle or id that each case embeds.
     */
    private void callToAction(InfoProfileIconTextType item) {
        String callToAction = item.getCallToAction();
        String value = item.getValue();
        if (callToAction == null || value == null) {
            return;
        }
        Intent intent;
        switch (callToAction) {
            case "phone":
                break;
            case "email":
                // The address goes in EXTRA_EMAIL as a one-element array, and the chooser lets the
                // user pick a mail app; with none available a toast is shown.
                String[] TO = {value};
                intent = new Intent(Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, TO);

                try {
                    mContext.startActivity(Intent.createChooser(intent, "Send mail..."));
                }
                catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getContext(), "There is no email client installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case "address":
                // The value is URL-encoded into a geo query, so an address with spaces or commas
                // stays one q parameter; the intent is limited to the Google Maps package.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(value));

                intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                intent.setPackage("com.google.android.apps.maps");

                mContext.startActivity(intent);
                break;
            case "whatsapp":
                AlertDialog.Builder alertDialogBuilder;
                // Only shows the number in a cancelable dialog with a fixed message; no other app
                // is opened.
                String whatsapp = "Il mio numero whatsapp \u00e8:\n" + value;

                alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setTitle("WHATSAPP");
                alertDialogBuilder
                        .setMessage(whatsapp)
                        .setCancelable(true)
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                alertDialogBuilder.create().show();
                break;
            case "skype":
                try {
                    // Any failure to start the skype: URI, not only a missing handler, ends in a
                    // toast.
                    intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("skype:" + value));
                    getContext().startActivity(intent);
                }
                catch (Exception e) {
                    Toast.makeText(getContext(), "There is no client installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case "facebook":
                String URL = "https://www.facebook.com/" + value;//FB profile url
                Uri uri = Uri.parse(URL);
                try {
                    ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
                    if (ai.enabled) {
                        uri = Uri.parse("fb://facewebmodal/f?href=" + URL);
                    }
                }
                catch (PackageManager.NameNotFoundException e) {
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
                break;

            case "linkedin":
                String linkedin = "linkedin://profile/"+value;
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(linkedin));
                // Queries for an activity that handles the linkedin: URI and, when none matches,
                // falls back to the web profile page with the value as id.
                if (mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                    intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.linkedin.com/profile/view?id="+value));
                }
                mContext.startActivity(intent);
                break;

            case "twitter":
                // Tries the app's twitter: URI first; any exception from starting it, such as no
                // handler, switches to the web profile URL.
                try {
                    // get the Twitter app if possible
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+value)));
                } catch (Exception e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"+value)));
                }
                break;

            case "instagram":
                Uri uriInstagram = Uri.parse("http://instagram.com/_u/"+value);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uriInstagram);

                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // that app is missing, which triggers the browser fallback below.
                likeIng.setPackage("com.instagram.android");

                try {
                    mContext.startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://instagram.com/"+value)));
                }
                break;
        }
    }

    /**
     * Returns true only when every listed permission is granted; a null context, a null array or
     * an empty list also yields true.
     */
    private static boolean hasPermissions(Context context,
                                          String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Hidden-value entries report ICON_NOVALUE and others ICON_VALUE, which keeps the two
        // kinds in separate recycling pools.
        return getItem(position).hasHiddenValue() ? ICON_NOVALUE : ICON_VALUE;
    }
}
