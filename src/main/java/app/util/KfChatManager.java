/*
 * Wraps a customer-service chat SDK: it initialises the SDK, creates the start helper, sends the
 * current user's details and starts a chat session under appKey. The helper sits in a static
 * field, so getKfStartHelper returns null until createKfStartHelper or setKfStartHelper has run.
 * startChat sets the user info before opening the chat so the session carries it. The remaining
 * methods attach fixed sample product cards, switch resources to en-US and show the unread-message
 * count in a toast.
 */
package app.util;


import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.R;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.CardInfo;
import com.moor.imkf.model.entity.NewCardInfo;
import com.moor.imkf.model.entity.NewCardInfoAttrs;
import com.moor.imkf.model.entity.NewCardInfoTags;
import com.moor.imkf.requesturl.RequestUrl;
import com.moor.imkf.utils.YKFUtils;
import com.zalvodex.guorentong.myapplication.bean.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云客服聊天的工具类
 */
public final class KfChatManager {

  /**
   * Shared instance; kfStartHelper is static, so every instance sees the same helper.
   */
  public static final KfChatManager instance = new KfChatManager();

  /**
   * Access id passed both to initSdkChat and to the unread-count query.
   */
  public static final String appKey = "YOUR_ACCESS_ID";

  @Nullable
  public static KfStartHelper kfStartHelper;

  public final void initSdk(@NotNull Application application) {
    YKFUtils.init(application);
  }

  @Nullable
  public final KfStartHelper createKfStartHelper() {
    // Stores the SDK's helper in the static field, then selects one of the SDK's predefined
    // request bases before returning it.
    kfStartHelper = KfStartHelper.getInstance();
    RequestUrl.setRequestBasic(RequestUrl.TENCENT_REQUEST);
    return kfStartHelper;
  }

  /**
   * Changes the context's Resources configuration in place to en-US, so strings loaded from them
   * afterwards resolve in English. The branches use the locale-list API on N and above, setLocale
   * from API 17, and the plain locale field before that.
   */
  public final void forceEnglishLocale(@NotNull Context context) {
    Locale locale = new Locale("en", "US");
    Resources res = context.getResources();
    DisplayMetrics displayMetrics = res.getDisplayMetrics();
    Configuration configuration = res.getConfiguration();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(locale);
      LocaleList localeList = new LocaleList(locale);
      configuration.setLocales(localeList);
      context.createConfigurationContext(configuration);
      res.updateConfiguration(configuration, displayMetrics);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      configuration.setLocale(locale);
      res.updateConfiguration(configuration, displayMetrics);
    } else {
      configuration.locale = locale;
      res.updateConfiguration(configuration, displayMetrics);
    }
  }

  /**
   * Reads name and id from User and sets the user info before initSdkChat, so the details are in
   * place when the session starts. A null org is sent as an empty string.
   */
  public final void startChat(@NotNull KfStartHelper helper, @NotNull Context context, @Nullable String org) {
    String name = User.getInstance().getName(context);
    String id = User.getInstance().getId(context);

    setUserInfo(context, org);
    helper.initSdkChat(KfChatManager.appKey, name, id);
  }


  @Nullable
  public final KfStartHelper getKfStartHelper() {
    return kfStartHelper;
  }

  public final void setKfStartHelper(@Nullable KfStartHelper helper) {

    kfStartHelper = helper;
  }

  /**
   * Fills a JSON object with user name, display name, mobile, org and app name, storing "" for any
   * missing value so every key is present. A JSONException prints its trace, and then nothing is
   * sent.
   */
  public final void setUserInfo(@NotNull Context context, @Nullable String org) {
    try {
      JSONObject userInfo = new JSONObject();

      String name = User.getInstance().getName(context);
      if (name == null || CommonUtils.isEmpty(name)) {
        userInfo.put("用户名", "");
      } else {
        userInfo.put("用户名", name);
      }

      String realName = User.getInstance().getRealName(context);

      String nickName = User.getInstance().getNickName(context);

      // 依次取真实姓名、昵称、用户名中第一个不为空的作为姓名
      String showName = "";
      // With realName empty, nickName "nick1" and name "user1", the display name becomes "nick1".
      // Only when all three are null or empty is it "".
      if (realName == null || CommonUtils.isEmpty(realName)) {
        if (nickName == null || CommonUtils.isEmpty(nickName)) {
          if (name == null || CommonUtils.isEmpty(name)) {
            showName = "";
          } else {
            showName = name;
          }
        } else {
          showName = nickName;
        }
      } else {
        showName = realName;
      }

      if (CommonUtils.isEmpty(showName)) {
        userInfo.put("姓名", "");
      } else {
        userInfo.put("姓名", showName);
      }

      //手机号
      String mobile = User.getInstance().getMobile(context);
      if (mobile == null || CommonUtils.isEmpty(mobile)) {
        userInfo.put("手机号", "");
      } else {
        userInfo.put("手机号", mobile);
      }

      if (org == null || CommonUtils.isEmpty(org)) {
        userInfo.put("机构", "");
      } else {
        userInfo.put("机构", org);
      }

      // The app name is read through another package's R class.
      String appName = context.getResources().getString(com.umeng.umzid.R.string.app_name);

      if (!CommonUtils.isEmpty(appName)) {
        userInfo.put("app名称", appName);
      } else {
        userInfo.put("app名称", "");
      }

      JSONObject customizeInfo = new JSONObject();

      // Only userInfo carries data; the first argument is an empty string and the custom-info
      // object is empty.
      IMChatManager.getInstance().setUserOtherParams("", userInfo, false, customizeInfo);

    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Builds a fallback card, then replaces it with a URL-encoded one. If any encode throws, the
   * fallback is the card handed to setCardInfo.
   */
  public final void sendCardInfo() {
    //老的发送卡片信息
    CardInfo cardInfo = new CardInfo("http://seopic.699pic.com/photo/40023/0579.jpg_wh1200.jpg",
            "我是一个标题当初读书",
            "我是name当初读书。",
            "价格 1000-9999",
            "https://www.baidu.com");

    try {
      String picImg = "https://lv-img.szgreenleaf.com/brandImg/%E5%8D%AB%E7%94%9F%E5%B7%BE%E6%97%A5%E7%94%A8-79071590495933511.jpg?Expires=1905855933&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_OSS_SIGNATURE";
      // URLEncoder turns spaces into '+' and non-ASCII characters into UTF-8 percent escapes, so "
      // ¥548.00" becomes "+%C2%A5548.00".
      String picCap = URLEncoder.encode("美式北欧吊灯家居灯卧室客厅书房餐厅灯D1-31008-12头", "utf-8");
      String sub = URLEncoder.encode("8头/φ520*H350/96W 天下灯仓包装 黑色", "utf-8");
      String price = URLEncoder.encode(" ¥548.00", "utf-8");
      String url = URLEncoder.encode("https://wap.boosoo.com.cn/bobishop/goodsdetail?id=10160&mid=36819", "utf-8");
      // The image URL is encoded as a whole, so its "://" becomes "%3A%2F%2F" as well.
      cardInfo = new CardInfo(URLEncoder.encode(picImg, "utf-8"), picCap, sub, price, url);

    } catch (Exception e) {
      e.printStackTrace();
    }
    IMChatManager.getInstance().setCardInfo(cardInfo);
  }

  /**
   * Builds a card with two link buttons, two coloured attributes, three extra titles, a price, an
   * image and a target link, and hands it to setNewCardInfo.
   */
  public final void sendNewCardInfo() {
    //新的发送卡片信息
    ArrayList<NewCardInfoTags> tagsList = new ArrayList<>();

    NewCardInfoTags tag1 = new NewCardInfoTags();
    tag1.setLabel("按钮1");
    tag1.setUrl("https://www.baidu.com/?tn=64075107_1_dg");
    NewCardInfoTags tag2 = new NewCardInfoTags();
    tag2.setLabel("按钮2");
    tag2.setUrl("https://www.sogou.com/");

    tagsList.add(tag1);
    tagsList.add(tag2);

    NewCardInfo newCardInfo = (new NewCardInfo.Builder())
            .setTitle("我是标题")
            .setAttr_one((new NewCardInfoAttrs())
                    .setColor("#487903")
                    .setContent("x9"))
            .setAttr_two((new NewCardInfoAttrs())
                    .setColor("#845433")
                    .setContent("未发货"))
            .setOther_title_one("附件信息1")
            .setOther_title_two("附件信息2")
            .setOther_title_three("附件信息3")
            .setSub_title("我是副标题")
            .setPrice("$999")
            .setImg("http://seopic.699pic.com/photo/40023/0579.jpg_wh1200.jpg")
            .setTarget("https://kf.7moor.com/login")
            .setTags(tagsList).build();

    IMChatManager.getInstance().setNewCardInfo(newCardInfo);
  }

  /**
   * Asks the server for the unread count under appKey, userName and userId. The callback shows a
   * short toast with the SDK's label, two spaces and the count.
   */
  public final void queryUnreadCount(@NotNull Context context, @NotNull String userName, @NotNull String userId) {
    IMChatManager.getInstance().getMsgUnReadCountFromService(KfChatManager.appKey, userName, userId, (unreadCount) -> {
      Toast toast = Toast.makeText(context, context.getString(R.string.ykfsdk_ykf_unreadmsg) + "  " + unreadCount, Toast.LENGTH_SHORT);
      toast.show();
    });
  }
}
