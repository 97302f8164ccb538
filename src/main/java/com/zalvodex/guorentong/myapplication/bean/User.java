/*
 * One shared User instance keeps two kinds of state. The pending token and the member details set
 * through the plain setters are in-memory fields that last only while the process runs; everything
 * else is read and written by key in one private preferences file. The plain getters and the
 * Context getters of the same name read these separate copies, so writing one does not change the
 * other. Keys never written read back as their defaults: the empty string, 0 or false. Writes use
 * apply, so a later read in the process sees them at once; signOutPerson wipes the file except two
 * settings it carries over.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The signed-in user's session and profile, kept in SharedPreferences so that it outlives the
 * process: token, ids, the chosen project and unit, and the privacy-consent flag.
 */
public class User {
    /**
     * Changing this name makes every stored value read as its default, as though nothing had been
     * saved.
     */
    private static final String PREFS = "user";
    /**
     * Named as a string and started through setClassName, so this bean needs no compile-time
     * reference to the activity; if that class is renamed or moved, startActivity throws
     * ActivityNotFoundException at sign-out.
     */
    private static final String LOGIN_SCREEN = "com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final User INSTANCE = new User();

    /** The token of a login in progress, before storeUserToken keeps it. */
    private String token;

    /** The member details that a reply carries (ResponseParser.parseUser). */
    private String name;
    private String logoImage;
    private String nickName;
    private String realName;
    private String mobile;
    /**
     * setId writes only this field; getId(Context) reads the stored "id" key, which storeID
     * writes, so setId does not change what getId(Context) returns.
     */
    private String id;

    public String getName() { return name; }
    public String getLogoImage() { return logoImage; }
    public String getNickName() { return nickName; }
    public String getRealName() { return realName; }
    public String getMobile() { return mobile; }

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setLogoImage(String logoImage) { this.logoImage = logoImage; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setRealName(String realName) { this.realName = realName; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public static User getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String text(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The in-memory token only; getUserToken(Context) reads the stored one, and signOutPerson
     * clears both.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserToken(Context context) { return text(context, "userToken"); }
    public void storeUserToken(Context context, String userToken) { put(context, "userToken", userToken); }
    /**
     * Removes only the stored token; the in-memory token field and every other key are kept.
     */
    public void clearUserToken(Context context) { prefs(context).edit().remove("userToken").apply(); }

    public String getId(Context context) { return text(context, "id"); }
    public void storeID(Context context, String id) { put(context, "id", id); }

    public String getAccount(Context context) { return text(context, "account"); }
    public void storeAccount(Context context, String account) { put(context, "account", account); }

    public String getLogoImage(Context context) { return text(context, "logoImage"); }
    public String getName(Context context) { return text(context, "name"); }
    public String getNickName(Context context) { return text(context, "nickName"); }
    public String getRealName(Context context) { return text(context, "realName"); }
    public String getSpRealName(Context context) { return text(context, "realName"); }
    public String getMobile(Context context) { return text(context, "mobile"); }
    public String getMobileState(Context context) { return text(context, "mobileState"); }
    /** Keeps a mobile just bound (or bound in place of the old one) until the next member info replaces it. */
    public void storeMobile(Context context, String mobile) {
        // The mobile and mobileState go into one edit, so they are applied together.
        prefs(context).edit().putString("mobile", mobile).putString("mobileState", "0").apply();
    }
    /**
     * Stored as an int, so it must be read with getInt; getString on this key would throw
     * ClassCastException.
     */
    public int getActiveState(Context context) { return prefs(context).getInt("activeState", 0); }
    public String getIdCard(Context context) { return text(context, "idCard"); }
    public void storeIDCard(Context context, String idCard) { put(context, "idCard", idCard); }
    public int getAttestState(Context context) { return prefs(context).getInt("attestState", 0); }
    public void storeAttestState(Context context, int attestState) { prefs(context).edit().putInt("attestState", attestState).apply(); }
    public String getUserBizId(Context context) { return text(context, "userBizId"); }
    public String getAnswerQuestionnaireState(Context context) { return text(context, "answerQuestionnaireState"); }

    /**
     * A null value removes its key, since SharedPreferences treats putString with null as remove,
     * so the matching getter then returns the empty default.
     */
    public void storeUserDetail(Context context, String logoImage, String name, String nickName, String mobile) {
        prefs(context).edit().putString("logoImage", logoImage).putString("name", name)
                .putString("nickName", nickName).putString("mobile", mobile).apply();
    }

    public void storeUserDetail(Context context, String logoImage, String name, String nickName, String realName, String mobile) {
        storeUserDetail(context, logoImage, name, nickName, mobile);
        put(context, "realName", realName);
    }

    public void storeUserDetail(Context context, String logoImage, String name, String nickName, String realName, String mobile,
                                int activeState, String mobileState, int attestState, String idCard) {
        // Chains through the six- and four-value overloads, so one call makes three separate
        // edits; activeState and attestState are kept as ints, the rest as strings.
        storeUserDetail(context, logoImage, name, nickName, realName, mobile);
        prefs(context).edit().putInt("activeState", activeState).putString("mobileState", mobileState)
                .putInt("attestState", attestState).putString("idCard", idCard).apply();
    }

    /**
     * Both ids read 0 when nothing is stored, which includes after signOutPerson.
     */
    public long getProjectID(Context context) { return prefs(context).getLong("projectID", 0L); }
    public long getClassID(Context context) { return prefs(context).getLong("classID", 0L); }
    /**
     * Sets only the two ids; projectOrgId and projectState keep what the last
     * storeProject(Project) wrote.
     */
    public void storeProject(Context context, long projectId, long classId) {
        prefs(context).edit().putLong("projectID", projectId).putLong("classID", classId).apply();
    }
    /** Keeps the project that the user opens: its ids, organisation and study state. */
    public void storeProject(Context context, Project project) {
        int state;
        try {
            // The study state arrives as text: "2" is stored as 2. Null or non-numeric text makes
            // parseInt throw NumberFormatException, which is caught below, and 0 is stored.
            state = Integer.parseInt(project.getStudyState());
        } catch (NumberFormatException e) {
            state = 0;
        }
        prefs(context).edit().putLong("projectID", project.getCourseProjectId()).putLong("classID", project.getClassId())
                .putString("projectOrgId", project.getOrgId()).putInt("projectState", state).apply();
    }

    public int getProjectState(Context context) { return prefs(context).getInt("projectState", 0); }
    public void storeProjectState(Context context, int state) { prefs(context).edit().putInt("projectState", state).apply(); }
    public String getProjectOrgId(Context context) { return text(context, "projectOrgId"); }
    public boolean getShowScoreFlag(Context context) { return prefs(context).getBoolean("showScoreFlag", false); }

    public String getUnitId(Context context) { return text(context, "unitId"); }
    public void storeUnitId(Context context, String unitId) { put(context, "unitId", unitId); }
    public String getUnitName(Context context) { return text(context, "unitName"); }
    public void storeUnitName(Context context, String unitName) { put(context, "unitName", unitName); }
    public String getUnitCategoryId(Context context) { return text(context, "unitCategoryId"); }
    public void storeUnitCategoryId(Context context, String unitCategoryId) { put(context, "unitCategoryId", unitCategoryId); }
    public String getUnitDomain(Context context) { return text(context, "unitDomain"); }
    public void storeUnitDomain(Context context, String unitDomain) { put(context, "unitDomain", unitDomain); }
    public String getRootSelId(Context context) { return text(context, "rootSelId"); }
    public void storeRootSelId(Context context, String rootSelId) { put(context, "rootSelId", rootSelId); }

    public boolean getSecretFlag(Context context) { return prefs(context).getBoolean("secretFlag", false); }
    /**
     * signOutPerson carries this flag and videoStatus over, so agreeing once is not undone by
     * signing out.
     */
    public void storeSecretFlag(Context context, boolean agreed) { prefs(context).edit().putBoolean("secretFlag", agreed).apply(); }
    public boolean getVideoStatus(Context context) { return prefs(context).getBoolean("videoStatus", false); }
    public void storeVideoStatus(Context context, boolean open) { prefs(context).edit().putBoolean("videoStatus", open).apply(); }

    /**
     * Ends the session: everything but the consent and video settings is forgotten, and an
     * activity is closed and replaced by the login screen. code is the server's reason (-1: none).
     */
    public void signOutPerson(Context context, int code) {
        SharedPreferences prefs = prefs(context);
        // Both settings are read before the wipe. In one editor, clear is applied before the puts
        // whatever their call order, so the two values survive it.
        boolean secretFlag = prefs.getBoolean("secretFlag", false);
        boolean videoStatus = prefs.getBoolean("videoStatus", false);
        prefs.edit().clear().putBoolean("secretFlag", secretFlag).putBoolean("videoStatus", videoStatus).apply();
        // Drops the in-memory token as well; the in-memory name, mobile and other member fields
        // are left as they were.
        token = null;
        // With a non-Activity context, such as the application context, the data is still wiped
        // but no screen is started, so the caller must navigate itself.
        if (context instanceof Activity) {
            // NEW_TASK with CLEAR_TASK removes every activity of the task and makes the login
            // screen its new root, so Back cannot return to signed-in screens.
            Intent intent = new Intent().setClassName(context, LOGIN_SCREEN)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
