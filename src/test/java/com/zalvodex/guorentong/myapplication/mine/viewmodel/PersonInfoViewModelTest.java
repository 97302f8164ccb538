/*
 * Checks how PersonInfoViewModel reports three outcomes of one member-info request: a reply with
 * data, a reply the backend refuses, and a request that never reaches a server. Each test starts
 * loadPersonInfo and then uses await to run the main looper until the LiveData it expects is set,
 * because the reply is delivered through that looper. The assertions check which of memberInfo,
 * message and the UI state's toast are set in each case.
 */
package com.zalvodex.guorentong.myapplication.mine.viewmodel;

import android.content.Context;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import api.ErrorMessages;
import app.util.UrlConfig;
import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A view model's request through RemoteApi, the Retrofit client and BaseObserver, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoViewModelTest {

    /**
     * Started once for the class; each test builds its own view model.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Runs the main looper until the reply has been delivered there. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; each round runs whatever the reply has
        // posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a readable message if no reply came in time.
        assertTrue("no reply from the backend", done.getAsBoolean());
    }

    @Test
    public void fetchesTheSignedInMemberIntoData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, TestBackend.tokenFor("zhangwei"));
        PersonInfoViewModel model = new PersonInfoViewModel();
        model.loadPersonInfo(UrlConfig.getInstance().getMemberInfoUrl(app), BaseObserver.ERROR_MODEL.TOAST);
        await(() -> model.getMemberInfo().getValue() != null);

        assertEquals("张伟", model.getMemberInfo().getValue().getData().getMemInfoVo().getRealName());
        // A good reply leaves message unset.
        assertNull(model.getMessage().getValue());
    }

    @Test
    public void anErrorReplyReachesTheErrorStateWithTheServersMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A token the backend does not accept, so it answers with its refusal reply.
        User.getInstance().storeUserToken(app, "signed-out");
        PersonInfoViewModel model = new PersonInfoViewModel();
        model.loadPersonInfo(UrlConfig.getInstance().getMemberInfoUrl(app), BaseObserver.ERROR_MODEL.TOAST);
        await(() -> model.getMessage().getValue() != null);

        // BackendServer.refused() gives the refusal body; the view model must pass its message
        // field on unchanged.
        String serverMessage = BackendServer.refused().get("message").getAsString();
        assertEquals(serverMessage, model.getMessage().getValue());
        assertEquals(serverMessage, model.getUiState().getToast().getValue());
        // On an error, memberInfo stays unset.
        assertNull(model.getMemberInfo().getValue());
    }

    @Test
    public void aRequestThatFailsOnTheWayShowsTheNetworkErrorText() throws Exception {
        PersonInfoViewModel model = new PersonInfoViewModel();
        // Nothing listens on port 1 of the loopback, so the connection fails before any reply
        // arrives.
        model.loadPersonInfo("http://127.0.0.1:1/org/mem_info_url", BaseObserver.ERROR_MODEL.TOAST);
        await(() -> model.getUiState().getToast().getValue() != null);

        // The expected text is what ErrorMessages gives for a plain IOException, the type a failed
        // connection raises.
        assertEquals(ErrorMessages.getErrorMessage(new java.io.IOException()), model.getUiState().getToast().getValue());
        assertNull(model.getMemberInfo().getValue());
    }
}
