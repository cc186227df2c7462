/*
 * Binds a list of ringtone entries to rows that each offer a play/pause toggle and a "set as"
 * button. Playback goes through one static MediaPlayer shared by every adapter instance, while
 * playingIndex marks which row shows the pause icon and animation; each toggle calls
 * notifyDataSetChanged so all rows rebind. Starting a sound may first show an interstitial held by
 * the application object, gated by a timer flag, and the ad's close listener then starts the
 * sound. The set-as dialog hands the row's raw resource id to Set_Ringtone for ringtone, alarm or
 * notification, or opens ChooseContactActivity with a Uri.
 */
package com.welrivo.fluteringtone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class AdapterRingtone extends RecyclerView.Adapter<AdapterRingtone.ViewHolder>
{

    private List<ModelRingtone> ringtones;
    private Context context;
    /**
     * Static so stoponBack and resumeBack can reach the current sound without an adapter instance;
     * null after a stop or before any construction.
     */
    public static MediaPlayer mediaRingtone;
    /**
     * -1 means no row is playing; otherwise the adapter position whose sound was last started from
     * its play button.
     */
    int playingIndex = -1;
    String setasRingtone = "";
    Set_Ringtone scontext;
    Animation loadAnimation;
    /**
     * The list is held by reference, so positions read in the click handlers index the caller's
     * list as it is at tap time.
     */
    public AdapterRingtone(Context context, List<ModelRingtone> ringtones)
    {
        this.context = context;
        this.ringtones = ringtones;
        // Each construction releases the shared player before replacing it.
        if (mediaRingtone != null)
            mediaRingtone.release();
        mediaRingtone = new MediaPlayer();
    }

    /**
     * This constructor leaves context and ringtones null, so binding or counting items with such
     * an instance throws.
     */
    public AdapterRingtone(Set_Ringtone scontext) {
        this.scontext=scontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_ringtone, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The row's view carries its model as a tag so other code holding the view can reach the
        // entry.
        holder.itemView.setTag(ringtones.get(position));
        ModelRingtone ringtone = ringtones.get(position);
        holder.tvName.setText(ringtone.getRingtoneTitle());

        // Since every toggle rebinds all visible rows, this check is where the old row loses its
        // pause icon and animation and the new row gains them.
        if (playingIndex == position) {
            // If the ringtone at this position is currently playing, set the play button to "Pause"
            holder.ivPlay.setImageResource(R.drawable.ic_pause);
            loadAnimation = AnimationUtils
                    .loadAnimation(context, R.anim.logo_animation);
            holder.ivAnim.startAnimation(loadAnimation);
        } else {
            // If the ringtone at this position is not currently playing, set the play button to "Play"
            holder.ivPlay.setImageResource(R.drawable.ic_play);
            holder.ivAnim.clearAnimation();
        }

    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        ImageView ivPlay,ivSetas,ivAnim;

        /**
         * Listeners are attached once per holder and read getAdapterPosition at tap time, so a
         * recycled holder always acts on the item it currently shows.
         */
        public ViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_ringName);
            ivPlay = view.findViewById(R.id.iv_rplay);
            ivSetas = view.findViewById(R.id.iv_rset);
            ivAnim = view.findViewById(R.id.rimg);

            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap during layout changes has NO_POSITION (-1) and is ignored.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // The ring name is used as a raw resource file name; getIdentifier returns 0
                    // when no raw resource has that name.
                    String soundString = ringtones.get(position).getRingName();

                    int identifier = context.getResources().getIdentifier(soundString, "raw", context.getPackageName());

                    // Tapping the row that is playing stops it: with playingIndex 2, a tap on row
                    // 2 sets -1, stops and releases the player and leaves it null.
                    if(position == playingIndex) {

                        playingIndex = -1;

                        if(mediaRingtone != null)
                        {
                            mediaRingtone.stop();
                            mediaRingtone.release();
                            mediaRingtone = null;
                        }
                    } else {

                        // Set before any player or ad is started, so the rebind below shows the
                        // pause icon even while an interstitial covers the screen.
                        playingIndex = position;

                        if(mediaRingtone != null)
                        {
                            // The old player is released before a new one is created below.
                            mediaRingtone.release();
                            mediaRingtone = null;
                        }
                        final GlobalClass globalVariable = (GlobalClass) context.getApplicationContext();
                        try {

                            // An empty flag (never set) or "Yes" allows an ad; it is switched to
                            // "No" and reset to "Yes" 25000 ms later. Taps at 0 s, 10 s and 30 s
                            // give: ad check, direct play, ad check again.
                            if (globalVariable.getTimer().equals("Yes") || globalVariable.getTimer().isEmpty()){
                                globalVariable.setTimer("No");
                                // The Handler is created on the thread handling the click, so the
                                // reset runs on that thread's looper.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        globalVariable.setTimer("Yes");
                                    }
                                }, 25000);
                                // When the ad shows, nothing is played here; the sound starts from
                                // onAdClosed below once the ad is dismissed.
                                if (globalVariable.mInterstitialAd1.isLoaded()) {
                                    globalVariable.mInterstitialAd1.show();

                                } else {
                                    mediaRingtone = MediaPlayer.create(context, identifier);
                                    mediaRingtone.start();

                                }
                            }else {

                                mediaRingtone = MediaPlayer.create(context, identifier);
                                mediaRingtone.start();
                            }

                            // The listener is replaced on every tap that starts a sound, so the
                            // identifier it captures is always that of the latest tapped row.
                            globalVariable.mInterstitialAd1.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Load the next interstitial.
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    // A fresh request is loaded so isLoaded can be true on a later
                                    // gated tap.
                                    globalVariable.mInterstitialAd1.loadAd(adRequest);

                                    // Runs after any ad close; an earlier player is released.
                                    if (mediaRingtone != null)
                                        mediaRingtone.release();
                                    mediaRingtone = MediaPlayer.create(context, identifier);
                                    mediaRingtone.start();
                                }
                            });
                        }catch (Exception e){
                            // Failures in the ad or playback path are only logged; the rows are
                            // still rebound below with playingIndex already changed.
                            Log.e("Error",String.valueOf(e));
                        }
                    }
                    // Rebinding every row, not just the two affected, keeps icons and animation
                    // consistent with playingIndex.
                    notifyDataSetChanged();
                }
            });

            ivSetas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    String soundString = ringtones.get(position).getRingName();
                    int identifier = context.getResources().getIdentifier(soundString, "raw", context.getPackageName());

                    // The dialog receives the resolved resource id, not the name, and passes it
                    // unchanged to each Set_Ringtone call.
                    showSetAsDialog(identifier);
                }
            });
        }
    }

    /**
     * Stops and frees the shared player; afterwards resumeBack has nothing to start until a new
     * sound is created.
     */
    public static void stoponBack() {

        if (mediaRingtone != null)
        {
            mediaRingtone.stop();
            mediaRingtone.release();
            mediaRingtone = null;
        }
    }

    /**
     * Only acts on a player that still exists; start on a paused player continues from where it
     * stopped.
     */
    public static void resumeBack() {

        if (mediaRingtone != null)
            mediaRingtone.start();
    }

    /**
     * Builds a full-screen dialog with four actions, each using rawfileId; the dialog closes only
     * when its action completes without throwing, otherwise it stays open and the error is logged.
     */
    private void showSetAsDialog(final int rawfileId) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Current window attributes are copied first so only width and height are overridden when
        // they are set back.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimatioandroid;
        dialog.setContentView(R.layout.set_ringtone_layout);

        LinearLayout ringtone = dialog.findViewById(R.id.ringtone);
        ringtone.setVisibility(View.VISIBLE);
        ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // savering reports success as a Boolean; either result gives a toast and
                    // closes the dialog.
                    Boolean isRingtone = new Set_Ringtone().savering(context,rawfileId);
                    if (isRingtone==true)
                        Toast.makeText(context, "Ringtone Set Success", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Ringtone Not Set", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (Exception e) {
                    Log.e("Error",String.valueOf(e));
                }
            }
        });

        LinearLayout alarmtone = dialog.findViewById(R.id.alarm);
        alarmtone.setVisibility(View.VISIBLE);
        alarmtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same pattern as the ringtone action, with saveAlarm deciding which toast is
                    // shown.
                    Boolean isAlarm = new Set_Ringtone().saveAlarm(context, rawfileId);
                    if (isAlarm == true)
                        Toast.makeText(context, "Alarm Set Success", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Alarm Not Set", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }catch (Exception e) {
                    Log.e("Error",String.valueOf(e));
                }
            }
        });

        LinearLayout notifacationtone = dialog.findViewById(R.id.notifaction);
        notifacationtone.setVisibility(View.VISIBLE);
        notifacationtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same pattern again, with saveNotification deciding the toast text.
                    Boolean isNotification = new Set_Ringtone().saveNotification(context, rawfileId);
                    if (isNotification == true)
                        Toast.makeText(context, "Notification Set Success", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(context, "Notification Not Set", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (Exception e){
                    Log.e("Error",String.valueOf(e));
                }
            }
        });


        LinearLayout contact = dialog.findViewById(R.id.contact);
        contact.setVisibility(View.VISIBLE);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // saveForContact returns a string that is parsed as a Uri and handed to
                    // ChooseContactActivity as the intent data.
                    Uri uri = Uri.parse(new Set_Ringtone().saveForContact(context, rawfileId));
                    Intent i = new Intent(context, ChooseContactActivity.class);
                    i.setData(uri);
                    context.startActivity(i);
                    dialog.dismiss();
                } catch (Exception e){
                    Log.e("Error",String.valueOf(e));
                }
            }
        });

        // Shown last, after all four rows are made visible and their listeners attached.
        dialog.show();
    }
}
