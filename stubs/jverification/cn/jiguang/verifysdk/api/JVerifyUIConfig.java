// Stand-in for the JVerification SDK's JVerifyUIConfig (cn.jiguang.verifysdk): the look of the
// one-key login page. One-key login is unavailable here, so the page is never shown; the builder
// only records what it is given.
package cn.jiguang.verifysdk.api;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    private final Bundle settings;
    private final List<PrivacyBean> privacyList;
    private final List<View> customViews;

    private JVerifyUIConfig(Builder builder) {
        settings = builder.settings;
        privacyList = builder.privacyList;
        customViews = builder.customViews;
    }

    public static class Builder {
        private final Bundle settings = new Bundle();
        private List<PrivacyBean> privacyList = new ArrayList<>();
        private final List<View> customViews = new ArrayList<>();
        private Toast hintToast;

        public Builder setAuthBGImgPath(String value) {
            settings.putString("AuthBGImgPath", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.putString("NavText", value);
            return this;
        }

        public Builder setPrivacyNavReturnBtnPath(String value) {
            settings.putString("PrivacyNavReturnBtnPath", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            settings.putString("LogBtnText", value);
            return this;
        }

        public Builder setLogBtnImgPath(String value) {
            settings.putString("LogBtnImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            settings.putString("UncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            settings.putString("CheckedImgPath", value);
            return this;
        }

        public Builder setLogoImgPath(String value) {
            settings.putString("LogoImgPath", value);
            return this;
        }

        public Builder setNavColor(int value) {
            settings.putInt("NavColor", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            settings.putInt("LogoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            settings.putInt("LogoHeight", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            settings.putInt("NumberColor", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            settings.putInt("LogBtnTextColor", value);
            return this;
        }

        public Builder setPrivacyCheckboxSize(int value) {
            settings.putInt("PrivacyCheckboxSize", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            settings.putInt("SloganTextColor", value);
            return this;
        }

        public Builder setSloganTextSize(int value) {
            settings.putInt("SloganTextSize", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            settings.putInt("LogoOffsetY", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            settings.putInt("NumFieldOffsetY", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.putInt("SloganOffsetY", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            settings.putInt("LogBtnOffsetY", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            settings.putInt("NumberSize", value);
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            settings.putInt("PrivacyTextSize", value);
            return this;
        }

        public Builder setPrivacyMarginL(int value) {
            settings.putInt("PrivacyMarginL", value);
            return this;
        }

        public Builder setPrivacyMarginR(int value) {
            settings.putInt("PrivacyMarginR", value);
            return this;
        }

        public Builder setPrivacyOffsetX(int value) {
            settings.putInt("PrivacyOffsetX", value);
            return this;
        }

        public Builder setPrivacyNavColor(int value) {
            settings.putInt("PrivacyNavColor", value);
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int value) {
            settings.putInt("PrivacyNavTitleTextColor", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            settings.putInt("LogBtnHeight", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            settings.putInt("LogBtnWidth", value);
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            settings.putInt("LogBtnTextSize", value);
            return this;
        }

        public Builder setNavReturnBtnHidden(boolean value) {
            settings.putBoolean("NavReturnBtnHidden", value);
            return this;
        }

        public Builder setNavTransparent(boolean value) {
            settings.putBoolean("NavTransparent", value);
            return this;
        }

        public Builder setStatusBarHidden(boolean value) {
            settings.putBoolean("StatusBarHidden", value);
            return this;
        }

        public Builder setNavHidden(boolean value) {
            settings.putBoolean("NavHidden", value);
            return this;
        }

        public Builder setStatusBarTransparent(boolean value) {
            settings.putBoolean("StatusBarTransparent", value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) {
            settings.putBoolean("StatusBarColorWithNav", value);
            return this;
        }

        public Builder setStatusBarDarkMode(boolean value) {
            settings.putBoolean("StatusBarDarkMode", value);
            return this;
        }

        public Builder setNeedCloseAnim(boolean value) {
            settings.putBoolean("NeedCloseAnim", value);
            return this;
        }

        public Builder setNeedStartAnim(boolean value) {
            settings.putBoolean("NeedStartAnim", value);
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            settings.putBoolean("LogoHidden", value);
            return this;
        }

        public Builder setPrivacyWithBookTitleMark(boolean value) {
            settings.putBoolean("PrivacyWithBookTitleMark", value);
            return this;
        }

        public Builder setPrivacyUnderlineText(boolean value) {
            settings.putBoolean("PrivacyUnderlineText", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            settings.putBoolean("PrivacyState", value);
            return this;
        }

        public Builder setVirtualButtonHidden(boolean value) {
            settings.putBoolean("VirtualButtonHidden", value);
            return this;
        }

        public Builder setVirtualButtonTransparent(boolean value) {
            settings.putBoolean("VirtualButtonTransparent", value);
            return this;
        }

        public Builder setPrivacyVirtualButtonTransparent(boolean value) {
            settings.putBoolean("PrivacyVirtualButtonTransparent", value);
            return this;
        }

        public Builder enablePrivacyCheckDialog(boolean value) {
            settings.putBoolean("enablePrivacyCheckDialog", value);
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            settings.putBoolean("PrivacyTextCenterGravity", value);
            return this;
        }

        public Builder setPrivacyCheckboxInCenter(boolean value) {
            settings.putBoolean("PrivacyCheckboxInCenter", value);
            return this;
        }

        public Builder setPrivacyCheckboxHidden(boolean value) {
            settings.putBoolean("PrivacyCheckboxHidden", value);
            return this;
        }

        public Builder setIsPrivacyViewDarkMode(boolean value) {
            settings.putBoolean("IsPrivacyViewDarkMode", value);
            return this;
        }

        public Builder setPrivacyStatusBarDarkMode(boolean value) {
            settings.putBoolean("PrivacyStatusBarDarkMode", value);
            return this;
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean value) {
            settings.putBoolean("PrivacyStatusBarColorWithNav", value);
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            settings.putString("PrivacyTextBefore", before);
            settings.putString("PrivacyTextAfter", after);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            settings.putInt("AppPrivacyBaseColor", baseColor);
            settings.putInt("AppPrivacyLinkColor", linkColor);
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            privacyList = list;
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            settings.putBoolean("HintToast", enable);
            hintToast = toast;
            return this;
        }

        /**
         * The JVerification SDK runs this callback when the added view is clicked on the login
         * page, and closes the page first when finishOnClick is true; this stub keeps only the
         * view and drops both the flag and the callback.
         */
        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        /**
         * As with addCustomView, the SDK runs this callback when the navigation-bar view is
         * clicked; this stub keeps only the view and drops the callback.
         */
        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
