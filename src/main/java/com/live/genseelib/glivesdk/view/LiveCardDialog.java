/*
 * Shows three share cards for the current live session in a horizontal gallery and lets the user
 * save or share whichever card is selected. The gallery's selection listener keeps currentPosition
 * up to date, and every save or share button turns the card view at that position into a bitmap
 * through captureBitmap. Saving writes the bitmap to the public pictures area and shows a toast on
 * success. Sharing first writes it to a card picture path through saveCardPicture and passes that
 * path to the share manager. All cards show the same title, presenter, QR code and app details.
 */
package com.live.genseelib.glivesdk.view;

import app.util.ClickUtils;
import utils.QrCodeBuilder;
import app.util.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import share.ShareManager;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.gallery.GalleryLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gallery.GalleryItemCallback;

public class LiveCardDialog extends Dialog {

    public RecyclerView recyclerView;
    public ViewPager viewPager;
    /**
     * Position of the selected card. It starts at 1, the same value passed to attach below, is
     * updated by the selection listener and is read by captureBitmap.
     */
    public int currentPosition = 1;

    public LiveCardDialog(@NonNull Context context) {
        super(context, R.style.gl_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gl_dialog_live_card, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        // An empty BitmapDrawable draws nothing, so the window's default dialog background is
        // replaced with nothing.
        window.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        recyclerView = (RecyclerView) findViewById(R.id.rvLiveCard);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        layoutManager.attach(recyclerView, 1);
        layoutManager.setItemCallback(new GalleryItemCallback());
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View clickedView, int position) {
                currentPosition = position;
            }
        });
        CardAdapter adapter = new CardAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ivCardSavePic).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The fast-click check runs first, so a rapid repeat tap skips capturing and
                // saving altogether. The toast appears only when the save returns a non-empty
                // path.
                if (!ClickUtils.isFastClick()
                        && !TextUtils.isEmpty(GenseeUtils.saveBitmapToPublicPictures(getContext(), captureBitmap()))) {
                    CommonUtils.showToast(context, context.getString(R.string.gl_save_to_public_picture_success));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ivCardShareWx).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The share manager instance is checked before use; when it is absent, the tap
                // only reports the click. saveCardPicture may return an empty string, which is
                // passed on unchanged.
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToWechat(GenseeUtils.getActivity(recyclerView), saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ivCardShareQuan).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToWechatMoments(GenseeUtils.getActivity(recyclerView), saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ivCardShareQQ).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToQQ(GenseeUtils.getActivity(recyclerView), saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ivCardShareWB).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    // This share call takes an extra second argument, given as null here, before
                    // the picture path.
                    ShareManager.getInstance().shareToWeibo(GenseeUtils.getActivity(recyclerView), null, saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.ivCardClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A fixed three-item adapter: positions 0, 1 and 2 map to view types 1, 2 and 3, and so to
     * three different card layouts.
     */
    public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // A layout is inflated only for types 1 to 3, which are the only values
            // getItemViewType returns.
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_live_card_typ1,
                        parent, false);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_live_card_typ2,
                        parent, false);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_live_card_typ3,
                        parent, false);
            }
            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            holder.titleView.setText(GenseeUtils.getLiveTitle());
            holder.presenterView.setText(GenseeUtils.getPresenterName());
            // The QR bitmap is sized from the image view's layout width, which each card layout
            // fixes, since the view is not yet measured when first bound.
            holder.qrCodeView.setImageBitmap(QrCodeBuilder.createQrCode(
                    GenseeUtils.getQrCodeContent(), holder.qrCodeView.getLayoutParams().width));
            holder.appIconView.setImageDrawable(GenseeUtils.getAppIcon(getContext()));
            holder.appNameView.setText(GenseeUtils.getAppName(getContext()));
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 2;
            } else if (position == 2) {
                return 3;
            }
            // Not reached while getItemCount stays 3; any extra position would reuse the first
            // layout.
            return 1;
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Looks up the same five views in all three card layouts, so each layout must define these
     * ids.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView presenterView;
        public ImageView qrCodeView;
        public ImageView appIconView;
        public TextView appNameView;

        public CardViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvLiveTitle);
            presenterView = (TextView) itemView.findViewById(R.id.tvPresenter);
            qrCodeView = (ImageView) itemView.findViewById(R.id.ivQRCode);
            appIconView = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            appNameView = (TextView) itemView.findViewById(R.id.tvAppName);
        }
    }

    /**
     * Draws the selected card's view into a new bitmap of the same pixel size. The view must
     * currently be laid out by the layout manager, or findViewByPosition will not find it. RGB_565
     * stores no alpha and uses two bytes per pixel.
     */
    private Bitmap captureBitmap() {
        View view = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Writes the captured card to the path from getCardPicturePath and returns that path. When
     * saveBitmap reports failure it returns an empty string instead, so share targets never get a
     * path whose write failed.
     */
    private String saveCardPicture() {
        String bitmapPath = GenseeUtils.getCardPicturePath(getContext());
        if (!GenseeUtils.saveBitmap(captureBitmap(), bitmapPath)) {
            bitmapPath = "";
        }
        return bitmapPath;
    }
}
