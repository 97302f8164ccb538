/*
 * Part of the backend stand-in (see BackendServer): log-in and account. Password log-in compares
 * the MD5 that the app sends with the user's password and issues a token; an SMS code is issued
 * per mobile number and kept in the store ("smsCodes"), where the code log-in, sign-up, password
 * reset, password change and activation take it (the change's check reads it and leaves it). A
 * user's mobileState is "0" with a bound number and "1" without, as the app reads it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

final class LoginHandler {
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        server.route("passportApi", "/v1/login_url", LoginHandler::passwordLogin);
        server.route("passportApi", "/v2/get_sms_code_url", LoginHandler::smsCode);
        server.route("passportApi", "/v2/mobileLogin", LoginHandler::mobileLogin);
        server.route("passportApi", "/v2/sign_up_url", LoginHandler::signUp);
        server.route("passportApi", "/v2/reset_password_url", LoginHandler::resetPassword);
        server.route("passportApi", "/v1/check_auth_code_url", LoginHandler::checkAuthCode);
        server.route("passportApi", "/v1/update_password_url", call -> "POST".equals(call.method) ? resetPassword(call) : BackendServer.failWithStatus(405, 405, "请求方式不支持"));
        server.route("passportApi", "/v2/active_account_url", LoginHandler::activeAccount);
        server.route("passportHost", "/verification_code_key", LoginHandler::imageCodeKey);
        server.file("passportHost", "/verification_code_img/*", LoginHandler::imageCode);
        server.route("passportApi", "/v2/orgLogin", LoginHandler::organizationLogin);
        server.route("passportApi", "/v1/first_login_set_password_url", LoginHandler::firstLoginPassword);
        server.route("apiHost", "/org/bind_mobile_url", LoginHandler::bindMobile);
        server.route("apiHost", "/org/fix_bind_mobile", LoginHandler::bindMobile);
    }

    static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** The seed holds passwords as typed; a password set through the app is kept as the MD5 it sends. */
    private static String passwordMd5(JsonObject user) throws NoSuchAlgorithmException {
        return user.has("passwordMd5") ? user.get("passwordMd5").getAsString() : md5(user.get("password").getAsString());
    }

    /** The user whose account or mobile is name, or null. */
    private static JsonObject userNamed(Call call, String name) {
        if (name == null) {
            return null;
        }
        JsonObject user = call.store.find("users", "account", name);
        return user != null ? user : call.store.find("users", "mobile", name);
    }

    /** What every log-in answers: the user's ids and states, and a new token. */
    private static JsonObject session(Call call, JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("userId", user.get("id"));
        data.add("account", user.get("account"));
        data.add("mobile", user.get("mobile"));
        data.add("realName", user.get("realName"));
        data.add("activeState", user.get("activeState"));
        data.add("mobileState", user.get("mobileState"));
        data.addProperty("preLoginTime", user.has("lastLoginTime") ? user.get("lastLoginTime").getAsLong() : 0L);
        data.addProperty("token", call.store.issueToken(user));
        user.addProperty("lastLoginTime", System.currentTimeMillis());
        return data;
    }

    static JsonElement passwordLogin(Call call) throws NoSuchAlgorithmException {
        JsonObject user = userNamed(call, call.param("username"));
        String password = call.param("password");
        if (user == null || password == null || !password.equalsIgnoreCase(passwordMd5(user))) {
            JsonObject failure = BackendServer.fail(1000, "账号或密码错误");
            failure.add("data", new JsonObject());
            return failure;
        }
        return BackendServer.ok(session(call, user));
    }

    static JsonElement smsCode(Call call) {
        String mobile = call.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return BackendServer.fail(504, "请输入正确的手机号");
        }
        JsonObject issued = call.store.find("smsCodes", "mobile", mobile);
        if (issued == null) {
            issued = new JsonObject();
            issued.addProperty("mobile", mobile);
            call.store.add("smsCodes", issued);
        }
        // drawn from the number and how many it was sent before, so that a rerun of the start's steps draws the same
        // codes: a person reads one that the start prints ("smsSent", as the phone receives it) and types it
        int sentBefore = call.store.where("smsSent", "mobile", mobile).size();
        issued.addProperty("code", String.format("%06d", new Random(Long.parseLong(mobile) * 100 + sentBefore).nextInt(1000000)));
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile", mobile);
        sent.add("code", issued.get("code"));
        call.store.add("smsSent", sent);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** The code issued to mobile if code is the last one issued to it, else null. */
    private static JsonObject issuedCode(Call call, String mobile, String code) {
        JsonObject issued = mobile == null ? null : call.store.find("smsCodes", "mobile", mobile);
        return issued == null || code == null || !code.equals(issued.get("code").getAsString()) ? null : issued;
    }

    /** Whether code is the last one issued to mobile; a code is used once. */
    private static boolean takeCode(Call call, String mobile, String code) {
        JsonObject issued = issuedCode(call, mobile, code);
        if (issued == null) {
            return false;
        }
        call.store.remove("smsCodes", issued);
        return true;
    }

    static JsonElement mobileLogin(Call call) {
        String mobile = call.param("mobile");
        JsonObject user = call.store.find("users", "mobile", mobile);
        if (user == null) {
            return BackendServer.fail(1000, "该手机号未注册");
        }
        if (!takeCode(call, mobile, call.param("verificationCode"))) {
            return BackendServer.fail(504, "请输入有效验证码");
        }
        return BackendServer.ok(session(call, user));
    }

    static JsonElement signUp(Call call) {
        String mobile = call.param("mobile");
        if (call.store.find("users", "mobile", mobile) != null) {
            return BackendServer.fail(1004, "该手机号已被注册");
        }
        if (!takeCode(call, mobile, call.param("verificationCode"))) {
            return BackendServer.fail(504, "请输入有效验证码");
        }
        JsonObject user = new JsonObject();
        user.addProperty("account", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("name", mobile);
        user.addProperty("passwordMd5", call.param("password"));
        user.addProperty("activeState", 1);
        user.addProperty("mobileState", "0");
        user.addProperty("attestState", 0);
        call.store.add("users", user);
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** A forgotten password reset, or a changed one (update_password_url, posted only), by the code sent to the mobile. */
    static JsonElement resetPassword(Call call) {
        String mobile = call.param("mobile");
        JsonObject user = call.store.find("users", "mobile", mobile);
        if (user == null) {
            return BackendServer.fail(1000, "该手机号未注册,无法找回密码");
        }
        if (!takeCode(call, mobile, call.param("verificationCode"))) {
            return BackendServer.fail(504, "请输入有效的验证码");
        }
        user.addProperty("passwordMd5", call.param("password"));
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** Checks a code before the password change, which then takes it. */
    static JsonElement checkAuthCode(Call call) {
        if (issuedCode(call, call.param("mobile"), call.param("verificationCode")) == null) {
            return BackendServer.fail(504, "请输入有效验证码");
        }
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    static JsonElement activeAccount(Call call) {
        JsonObject user = call.store.userByToken(call.param("temp-u-token"));
        String mobile = call.param("mobile");
        if (user == null) {
            return BackendServer.refused();
        }
        if (!takeCode(call, mobile, call.param("verificationCode"))) {
            return BackendServer.fail(504, "请输入有效验证码");
        }
        user.addProperty("mobile", mobile);
        user.addProperty("mobileState", "0");
        user.addProperty("activeState", 1);
        user.addProperty("passwordMd5", call.param("newPassword"));
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** An organisation user: the unit's id as the institution code, the account as the job id. */
    static JsonElement organizationLogin(Call call) throws NoSuchAlgorithmException {
        JsonObject user = call.store.find("users", "account", call.param("idenUserName"));
        String password = call.param("idenUserPass");
        if (user == null || !user.has("unitId") || !String.valueOf(call.param("idenCode")).equals(user.get("unitId").getAsString())
                || password == null || !password.equalsIgnoreCase(passwordMd5(user))) {
            JsonObject failure = BackendServer.fail(1000, "账号或密码错误");
            failure.add("data", new JsonObject());
            return failure;
        }
        return BackendServer.ok(session(call, user));
    }

    /** The first log-in's new password, for the u-token's user whose current one is given. */
    static JsonElement firstLoginPassword(Call call) throws NoSuchAlgorithmException {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String password = call.param("password");
        if (password == null || !password.equalsIgnoreCase(passwordMd5(user))) {
            return BackendServer.fail(1000, "原密码错误");
        }
        user.addProperty("passwordMd5", call.param("newPassword"));
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** Binds (or replaces) the u-token user's mobile number with an SMS code sent to it. */
    static JsonElement bindMobile(Call call) {
        JsonObject user = call.user();
        if (user == null) {
            return BackendServer.refused();
        }
        String mobile = call.param("mobile");
        if (!takeCode(call, mobile, call.param("verificationCode"))) {
            return BackendServer.fail(504, "请输入有效验证码");
        }
        user.addProperty("mobile", mobile);
        user.addProperty("mobileState", "0");
        return BackendServer.ok(JsonNull.INSTANCE);
    }

    /** A new image code under a new key; the image route draws it. */
    static JsonElement imageCodeKey(Call call) {
        JsonObject issued = new JsonObject();
        issued.addProperty("key", UUID.randomUUID().toString());
        issued.addProperty("code", Integer.toString(RANDOM.nextInt(36 * 36 * 36 * 36), 36));
        call.store.add("imageCodes", issued);
        JsonObject data = new JsonObject();
        data.add("key", issued.get("key"));
        return BackendServer.ok(data);
    }

    /** The PNG of the image code issued under the key in the path, or 404. */
    static byte[] imageCode(Store store, List<String> args) throws IOException {
        JsonObject issued = store.find("imageCodes", "key", args.get(0));
        if (issued == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
        g.drawString(issued.get("code").getAsString(), 14, 29);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
