/*
 * Builds and tears down the views of a full-screen image ad shown inside an AdActivity. It stores
 * the views it creates in the activity's rootLayout and imageView fields so that closeAd can reach
 * them later. showImageAd lays out a dimmed backdrop, the fitted ad image and a close button
 * pinned to the image's top-right corner, then reports the ad as shown. The close button's
 * listener calls back into closeAd, which finishes the activity, frees the image bitmap and
 * reports the ad as closed. Taps on the image or backdrop go to the click listener, and
 * createLayout installs a bare backdrop with no ad content.
 */
package com.appodeal.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class AdActivityHelper {

    /**
     * Finishes the activity with no transition, hides the root and frees the displayed bitmap. The
     * onAdClosed call sits outside the try block, so the dispatcher is still notified when a
     * cleanup step throws and is logged.
     */
    static void closeAd(AdActivity activity, AdNetworkAdapter ad) {
        try {
            // Checking isFinishing lets repeated calls pass without finishing again. The zero
            // resource ids passed to overridePendingTransition mean no exit animation plays.
            if (!activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
            if (activity.rootLayout != null)
                activity.rootLayout.setVisibility(View.GONE);
            if (activity.imageView != null) {
                Drawable d = activity.imageView.getDrawable();
                // The bitmap is recycled only when the drawable is a BitmapDrawable holding a
                // non-null bitmap. Setting a null bitmap afterwards detaches the recycled one from
                // the view.
                if (d != null && d instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    if (b != null) {
                        b.recycle();
                    }
                }
                activity.imageView.setImageBitmap(null);
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
        // When no ad request or dispatcher is present, the closed event is skipped without error.
        if (Appodeal.getAdRequest() != null && Appodeal.getAdRequest().eventDispatcher != null)
            Appodeal.getAdRequest().eventDispatcher.onAdClosed(ad);
    }

    /**
     * Installs an empty full-screen RelativeLayout with the same dimmed backdrop as showImageAd,
     * sets it as the content view and stores it in rootLayout. It adds no children, so only the
     * background shows.
     */
    static void createLayout(AdActivity activity) {
        activity.rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.rootLayout.setLayoutParams(relativeLayoutParams);
        activity.rootLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        activity.setContentView(activity.rootLayout);
    }

    /**
     * The bitmap must be non-null, since isRecycled is called on it first. A recycled bitmap, such
     * as one closeAd leaves behind, cannot be drawn, so the ad is reported as shown and then
     * closed at once instead of building views.
     */
    static void showImageAd(AdNetworkAdapter ad, AdActivity activity, Bitmap bitmap, String clickUrl) {
        if (bitmap.isRecycled()) {
            if (Appodeal.getAdRequest() != null && Appodeal.getAdRequest().eventDispatcher != null)
                Appodeal.getAdRequest().eventDispatcher.onAdShown(ad);
            AdActivityHelper.closeAd(activity, ad);
            return;
        }

        float density = DeviceInfoUtils.getScreenDensity(activity);
        // A fresh root replaces any layout made by createLayout; it only reaches the screen when
        // setContentView runs at the end.
        activity.rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.rootLayout.setLayoutParams(relativeLayoutParams);
        // Color.parseColor reads this as ARGB, giving black at roughly half opacity.
        activity.rootLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        // This does not last: setOnClickListener below makes the root clickable again, so taps on
        // the dimmed area outside the image reach the same listener as the image. Turning off
        // child clipping lets children draw past the root's bounds.
        activity.rootLayout.setClickable(false);
        activity.rootLayout.setClipChildren(false);

        // The pair's first and second values become the image's layout width and height.
        // FIT_CENTER with adjusted view bounds keeps the bitmap's aspect ratio inside that box.
        Pair<Integer, Integer> imageSize = DeviceInfoUtils.getFittedSize(activity, bitmap.getWidth(), bitmap.getHeight());

        activity.imageView = new ImageView(activity);
        activity.imageView.setImageBitmap(bitmap);
        activity.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        activity.imageView.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                imageSize.first,
                imageSize.second);
        // One listener instance serves both the image and the backdrop, so a tap on either reports
        // a click, opens clickUrl and adds a spinner.
        View.OnClickListener onClickListener = new ImageAdClickListener(ad, clickUrl, activity);
        activity.imageView.setOnClickListener(onClickListener);
        activity.rootLayout.setOnClickListener(onClickListener);
        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        activity.imageView.setLayoutParams(imageLayoutParams);
        // The id must be set before the close button's alignment rules read getId below. Otherwise
        // those rules would not refer to the image.
        activity.imageView.setId(1);

        // Close button icon, a Base64-encoded PNG
        byte[] decodedString = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAADwAAAA8CAYAAAA6/NlyAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyNpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNS1jMDE0IDc5LjE1MTQ4MSwgMjAxMy8wMy8xMy0xMjowOToxNSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIChNYWNpbnRvc2gpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOkMxM0M3RDZBMzlERDExRTNCRDA0OUJDOEExRUE5MjJGIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOkMxM0M3RDZCMzlERDExRTNCRDA0OUJDOEExRUE5MjJGIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NzhFM0Q2NkIzOUREMTFFM0JEMDQ5QkM4QTFFQTkyMkYiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NzhFM0Q2NkMzOUREMTFFM0JEMDQ5QkM4QTFFQTkyMkYiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz5dS89XAAAP/ElEQVR42sRbW4xV1Rk+e+9zm+sZBmYAR24jnQYQLAWEBgiIbVObanjok4+mQQgaY9QYjdEHfTLRBxOT2tSkL036YBtpDH2gDViKUBAoBYrcKfc7M8PMnDnn7LN3v+/4r+k/a9Y+XNWT/Nn3vde3/tv3r7WOl/pmf57InfxikW+sQff7PRqk2Y/VvpcAMLbOpeqc/04B2+CM+CL62LOe0cAi2Y9EeK6qvhPdD+DefQaatsAG1tZcszUcOYAaMceRQ/PenYL37hPQQCQtgDKyTVvnfUvTKQtsqLahAA0V+Eh1Qnw32vbuEqxvaVEDy4qYTvCsBscJnWeeT6l7yyKuDojuxse9OwAZW0CNJrXkpeGhAlCATIZMgLRAGuVe/iqQEmQQcg1yAXJdQFZUh5VEKkq0ucf3C7C+rn0wLY022szLtiTXCO57kDmQ6ZBJkDYB3CDPGtNl44cgNyCXIWcghyH/gVyUazkBNiydYcCHCQEuvlcNa62mlTYbpDEmgDwIWQBZAun2PK8zCIIm3/c9bD1sU3H8/7ZgP65Wq7U2RFEUQ3iuBLmKU2chuyD/hJyAFOXbpoNKyhKqKg7UBe3VARk7wBqtEmSTHPO+TgG5EiDnAtw4AmxsbKzkcrkQ56qCL6LgmABTAMuTHsTHfk3CMExjm8F1H+f7IQS7DbIFclJptKiAh5a2E03cu41IrANTTnywQQWq2ZDVkBXpdLqjtbW1CpD92Wy2Qs1So5VKhQA9ghTNGrAjUvuY59V2ADqGBJBm3NeA5wZweidkA2S7gE2J7xet4KbNewzgoI4p25o1YBvlOYJeAVkDYI83NTU1dnZ29gNwfyaTqQU4misaTdCeAKqBI3DuU+yOFhOnC6Qg9Nlh3JfHczOxP0vac1a0mxGl2Hk88Rfcwm/TCmyDmDHPt0J+DlkLrc6dMGFC/+TJk/uwHwGgb/xSaW7sBwS88ueUtgARAo/w3mHsU4MPYPsDadN/ITdVKosTeLh3K8CeSgdpFYWb5DzBPglZD012TZs27UJbW1uZPkdt6gYbLVpmm5IgNQqwvmaelf2ahbAzAZ4+3Sqg2a7jkAEVS7QPRy6zDhKqGwNag03L/s8g6+CnHd3d3Rebm5vjcrlMrY6A00Bt0zUgGbFvpXmrQ2qRnqaM8zTxuQLqmJh3YJn2LU1asyhtyk0ClOeWEiwC0tSenp5zDQ0N3vDwsGdpxAlQA9HXXaDtZ8yWrsJAiN8gjhsg9OleyduhtDGJhTkBe1b6MdrlC3ogv4Jp/XDq1KmXYMYxwPq6QbqRLhOu578uLdudYY7RBu4M4J52yAMSxE5L26sWGYlvB7BhUI3Kb3+J3v3FxIkTS5MmTRoC2CDJBLUPJwWuJItwdYDLr4XElAQw23pE6Gna4tuR4hSjSjXPqnCyigIuhPwEqSfT1dXVB20F2j+NsBEU/tAhsfFrfd1sR3KfdY45m8K0pO/T7xGL8XEPcz2JxyLIclWl5RQOX+P0HdrVVQ97pkNIxYP49dKcCIQNsrVlGj80NBTD5D00nOxq5Lztu7bQ7EulUgyJ+KzuDPOs1bnU9E1Iq3CCmcK8soIhbQdm30ElA2XSvM5oOA8AUu3t7TQhz9V4NoANPnv2bHXBggXZDz/8sH316tUNfX19UbFYjHUHuSJzf39/PDg4GD/77LON7733XoFaHhgYiF0dq2IC01WIbzNKdwu9bZRbstaIi6d92HNw5YwErCfx0SUw5RAsKkTve9qnTEFAoWYfe+yx/Pvvv982d+7c7MqVK/Nnzpyp7ty5kwQ/lc/nPW0J5vne3t4YAKN169Y1v/vuu4V58+ZlQGaCL774okLXYDpyxQBhbLxQxvcL5OnY3ye+7Ltq58BRgBugsZR4TyLXTgXgojApT5uhCTD8ODnwK6+80rJ48eIcgSB9ecuXL8+dP3+eoMs8h4Kixqkp1N7169cj5PHU888/3/z2228XECc85HgPHZaRzirhuz4klZT+8F68LsoJhWWBcUoB1iMpcWAFK1MgNIsv/IhEo6OjownReQhaGCkAXLkWgFOHDh2qzJkzJ4sOCoxWCfratWvVHTt2hLy3paWl9vDly5drYJ977rmmt956q7VQKIwEly1btpQ/+OADWPmgh3eMSXej/PJrd2IgzUsNvVdw6cGCakpRSE80m1bmTNNeBS0sRuM9NHKYgF1EwfxANb3Tp09H27ZtG3744YczU6ZMqfFcEpQlS5Zkb9y4EW3fvr1MAkF/pbm++OKLza+//nor4sMI2M8++2x47dq1vRcuXIjYOVqrdtBTnU5lNIg57xWeHQngyAXYmHODmPNEpiL0bg8Kg5B1rSkKXEHH9DTNGKCru3fvDmfNmpU2oGGq/sKFC7Pw1yo7hJp9+eWXW1599dXW8ePHjwK7fv36XgQ/xgxfDxrUydeecO4MhNz6IOScWG5Z+fIYk84K4KqMXvwUPdxFsgFN1/JqPUpY60H4JTV66tSpcM+ePRWAHtE0YoE/e/bsLLSbWrVqVZ7+zuCkwBZfeOGFPvruuHHjfHaeyeV2RrALFAliWQg1egByVBSqAUeBNcyaEzoZyljUj9HLnQDMmjRlfzyRoH892uEdPXo03LdvX2XmzJnp6dOn10DTdKnpFStW5BEbRsBu2LCh+NJLL/WdPHkyRF0dMN/bjE3TVEdqpELyuEZg/xLQGTUMFGrAvsq/DXJxBuRxaLgdDRuS4jyV5E/6mA1igwn68OHD4bFjx0Jo0qem6ed4p89rvBf5N/r000+Lb775Zv+RI0cq6Nw0I7IJjlqb9ainKKRBAO+R9JRVY181DacThmNj0wHCZmqDbYYEELhpiKlreaxNnvuM0DNmzAgQcUuM4CgnMzDpjG4oozrA9gFsCCYX8BskHfb7DLEx++YbKoDFooxADQOPGQTwbzGwF9v0L4nb6mMZnqk1DBpkGvLnz5+fZRCyP0bN8xo7lmxLkxIdDM1W83XHMFF8q9lHl0kbH2bQWoZAMw5RdFgxm1E5MamIZ6OYhhigSCoQjQuossbwS/h0gJSVQ/SOyMj4TnzT09p1mbHm6IoH0Ic5qLcD8m8JxKNM2gZs8m9Vhl4Xw9c6oYUyo7QBbNe7tg/zmAwKeTa1Zs2aRgSjgsmzLA5o4uTcqKvTvJeaf/TRR5mn4127dpEmeoaGJpWUjmvspBykX0Y2DwmuYVfQ8lRlYUYCOUWyAKmhC0GrikBS5VCrXe/aNM8UAigYCLbptddea6NJS+kXb9y4sQiN927evLnU09OTYfTmM7yHjOzKlSs1GkrQTG8usqE721gCEzben8UxZy/+IYP3njVLEQfWGJaeQmEj5+Cl34dJ8+MVPUjn8mn+WECwOnrmmWeawKAKRlPk2Zs2bSqCL/czcoNWVpm2mLKmTZtWA02Ay5Yty5J7g7jUaB2jer0qS1VqAchMGlsC/RvkijAsPSc1yod1LdwgA9zdeMF8kIAcysOioZZ2sDI/RmL2+NNPP10DyyLAaBZmPMxo/NVXX1UJkvXywYMHw/3791cYuUFf02w4QPussi5evFg9cOAAGZ5n52Hbhehu+EYGgMmnmY42qYk6PTMxilpqX86Lo3fgBY/ArAvQcskOXFrbBErtPvXUU43QYpuMO9XAfv7558NvvPEGSUXE1CNaqeVjdsDevXtL5N4KtPfEE0/kT5w4EZKi8l06QNmmzYyA2JDDt+ivf5dZilj5r+HTkW+N45qBr7KYNs3jOAIQiX4a5hnbWtUpwuRpVkYmT27durVEsKSaiNKeIRUUmGsKgcsD6BBFxA2WgibXsrCgj8v7Y5dFKXOmhlkeXpFgVXFMpI+ph+3Z/LzM3XTBVGej13OItLVKxw5YBjgpJashcOFw6dKleZhkGUGrl9yYNNJoXacWnhPuXRsoWLRoUZaa/+ijjwbfeeedfvJv13PafwE2jQ5i4UCG9WcSOGt6dVQ97JpPMjk5lPOz8LIupKchBhH6qquA4McZpKgx+Gf5k08+KV69ejVi2tGa1Z2lQPuI0Cwty8ePHw8//vjjIb6PAwJ6NNQe5Mc9VbjSOIDmRPofIbtVOirpSsnWsO/w5UCmMibCR+YggGSoZaYnm9sa/yYwVjksAujTbLAddOxUozuLHQSfLuNbNV92DTiYH75FV8uB3JBD7xDA1+XykGMa1TnzoAHnTE+hkT0AMANaLgIEfcZLKhV5TEuwU4oN2NUBfIYdRvdwTbYZq2C8IH8GWWmHxTH3/kG0m1bzxnqyvO5kml7ekJdRBEbBRxD6W1HRDOKDnDxzgnXl6aRgl5Rbk66Zd6NjIoBthIbpen+RueMhAVl0rAVJnFtKWcuLTOVBU2mDlmcz7wE0A5ivfbLe3FKSZpNGMex5JX0d5s4hXRYbnfj+lzj9O8WshlQNXLFXAwR1liXpbVYi9iVObfT19c2Cf5WQm0OZ9HZWTvUYkvb7epNq9nlOtsPKPAS4B/BtjlD+RtaCpMSMNeAxU6ZBncWgsWNGkVq+jEZ2I7h0o6eH4dOhzPbXnSVMAmMsxF7wou8zlRE1C7ARWBhTJd3s15C/CriyAltOWhEQ1FnQYneAmadhcj+Phk4DweBof1goFMroeV+v27CHY5K0Zqco1zEDFMfEYVnpS5cuTUYsuSya3SiWFwnYohWo4tsBbAOPHfdzAdkpgGlH4HhoYGCgEaCLMPOIlNE1PZqUjmzwGihTHE2YPxQbBXQwI/IxAfsXIRiRgB62TDm+0zUeqYTlvCaYEfQxLjkCYGq7gzMAAF3mwLkQDc+eRk0abtW+jLQUy/Mx3p27cOHChJs3b/KYy5d+C9ksGtWaLVtU8o5X8XgOwJEVxa/JvOwl+FYTOPd4mF0LlxwxR6LhEUUN+Xh6WtUI7xWz5RCPB5KThuXkECdaIFkcn0Gn/Anf+b2MSBqz1cuWNKOK7nRhWiphGjVQk22NkqNjSV1cfrCSc8lo9HQEmCawMlZEMbUO4Jzlq9IKvrb4Gs30ZDEai/cM6ugMNJpGp5Efs5A4J6OPWyFfigmbwfVhB9hbLl263bWWnoNn59RyJl96vU2WRsyXdZYPAeAEjrvCzAMGNuwG4qtMZxw24lwwpYrjqgzRnJJ1GywG9ssaTF9x5KJac1m1NHtXSw+TVtLaa6MzFvhY5e0uGdueCpkiUzdtMjOZU5Nd9ME+if7nZK3GSdmaCBxYi0pLjjWWt7WM+E7XS/sW9dQz7Rp8II0pyfE4AduoliOkVO1dFHO9LiDNtE+kIm9Jrb4NHavvbmuh+N0sEHetm05bWs+oRnuqobElnmO61lMRt6L29QLxSHVY6n4vEK8XzFwLUHWACxznfWuJRWQt7686lv7b/39IfVt/AUgKaPaSRRtckBr7zxb906YZOYZmXGuh43tp9L3+9BBRbFVbvuO659BO7ABXVfd+53/juV2t23/UctYSqdF/y4nvxWy/TcD36/3f2F/x/ifAAOU+/VB/mpt0AAAAAElFTkSuQmCC".getBytes(), Base64.DEFAULT);
        // decodeByteArray returns null for bytes it cannot decode, so the size calls below depend
        // on the embedded data being a valid image.
        final Bitmap closeButtonIcon = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        // The icon's pixel size is multiplied by density and rounded. For instance, a 48-pixel
        // side would become 72 at density 1.5 and 144 at density 3.0.
        int closeButtonWidth = Math.round(closeButtonIcon.getWidth() * density);
        int closeButtonHeight = Math.round(closeButtonIcon.getHeight() * density);

        final ImageButton closeButton = new ImageButton(activity);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                closeButtonWidth, closeButtonHeight);
        // ALIGN_TOP and ALIGN_RIGHT line up the button's top-right corner with the image's,
        // wherever the fitted image lands in the centered layout.
        closeButtonParams.addRule(RelativeLayout.ALIGN_TOP, activity.imageView.getId());
        closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, activity.imageView.getId());
        // RelativeLayout.ALIGN_END exists only from API level 17, so the end-alignment rule is
        // added only on such devices.
        if (Build.VERSION.SDK_INT >= 17)
            closeButtonParams.addRule(RelativeLayout.ALIGN_END, activity.imageView.getId());

        closeButton.setImageBitmap(closeButtonIcon);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The transparent color replaces ImageButton's default background so that only the icon
        // shows.
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setLayoutParams(closeButtonParams);

        // The button is added after the image, so it draws above the image and stays tappable
        // where the two overlap.
        activity.rootLayout.addView(activity.imageView);
        activity.rootLayout.addView(closeButton);

        // The shown event fires once the views are assembled, before the close listener is
        // attached and before the layout goes on screen.
        if (Appodeal.getAdRequest() != null && Appodeal.getAdRequest().eventDispatcher != null)
            Appodeal.getAdRequest().eventDispatcher.onAdShown(ad);

        closeButton.setOnClickListener(new CloseButtonListener(activity, ad));

        // Only this call puts the assembled root on screen, replacing the previous content view.
        activity.setContentView(activity.rootLayout);
    }

}
