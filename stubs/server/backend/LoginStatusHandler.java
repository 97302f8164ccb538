/*
 * Part of the backend stand-in (see BackendServer): the passport's login-status check. A u-token
 * that the store issued is answered with resultCode 0; a missing, unknown or revoked one is
 * refused (1103), and the app signs out.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

final class LoginStatusHandler {
    static void register(BackendServer server) {
        server.route("passportApi", "/v1/check_login_status", LoginStatusHandler::checkLoginStatus);
    }

    static JsonElement checkLoginStatus(Call call) {
        return call.user() == null ? BackendServer.refused() : BackendServer.ok(JsonNull.INSTANCE);
    }
}
