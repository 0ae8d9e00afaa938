/*
 * Drives WXEntryActivity under Robolectric with WeChat SDK responses and checks what it reports
 * through the UnityPlayer stub. Each round encodes a response into a bundle and lets MMessageActV2
 * build the launch intent. It then creates the activity from that intent. Each test sets the
 * static Wxapi field before its rounds.
 */
package com.tencent.tmgp.dwmmx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One round: errCode is set on resp before toBundle, so a reused response carries the new
     * code. sent is the expected first Unity log, or null when nothing should be logged.
     */
    private void answer(BaseResp resp, int errCode, String sent, boolean finishes) {
        // Clearing the log first stops an earlier round's message from being matched here.
        ShadowLog.clear();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.tencent.tmgp.dwmmx";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // Robolectric records started activities instead of launching them. The token is copied
        // into the extra that the activity is created with.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
        // Fails if no declared activity matches the intent the SDK built.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        assertEquals(finishes, Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
        assertEquals(sent, ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).findFirst().orElse(null));
    }

    @Test
    public void loginTellsUnityAndFinishes() {
        WXEntryActivity.Wxapi = WXAPIFactory.createWXAPI(app, "wx1", false);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code1";
        answer(resp, ErrCode.ERR_OK, "WxUtil LoginSuccess code1", true);
        // The failure message is empty, so the space-joined log is WxUtil, LoginFailed and "",
        // which ends in a space.
        answer(resp, ErrCode.ERR_USER_CANCEL, "WxUtil LoginFailed ", true);
        answer(resp, ErrCode.ERR_AUTH_DENIED, "WxUtil LoginFailed ", true);
        answer(resp, ErrCode.ERR_COMM, "WxUtil LoginFailed ", true);
    }

    @Test
    public void shareTellsUnityOfSuccessOnlyAndFinishes() {
        WXEntryActivity.Wxapi = WXAPIFactory.createWXAPI(app, "wx1", false);
        answer(new SendMessageToWX.Resp(), ErrCode.ERR_OK, "WxUtil ShareSuccess 1", true);
        answer(new SendMessageToWX.Resp(), ErrCode.ERR_USER_CANCEL, null, true);
    }

    @Test
    public void withoutWxapiNothingIsSentAndItFinishes() {
        WXEntryActivity.Wxapi = null;
        answer(new SendAuth.Resp(), ErrCode.ERR_OK, null, true);
    }
}
