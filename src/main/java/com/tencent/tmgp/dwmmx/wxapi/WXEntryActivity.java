/*
 * Receives WeChat Open SDK results for login and share requests and forwards the outcome to the
 * Unity object "WxUtil" through UnitySendMessage. WeChat launches this activity with an intent,
 * onCreate hands that intent to the static IWXAPI, and the SDK calls back into onResp on this
 * instance. Each handled response type ends with finish so control returns to the game.
 */
package com.tencent.tmgp.dwmmx.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {



    /**
     * Must be set before WeChat starts this activity; if it is null, the exception is caught below
     * and the activity finishes.
     */
    public static IWXAPI Wxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // handleIntent parses the launching intent and dispatches to onReq or onResp, passing
            // this activity as the handler.
            Wxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    /**
     * Requests from WeChat are ignored here, and no finish is called for them.
     */
    @Override
    public void onReq(BaseReq req) {


    }

    @Override
    public void onResp(BaseResp resp) {

        Log.e("tag", "OnResp");
        Log.e("tag", resp.getType() + "");
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            Log.e("微信响应", String.valueOf(resp.errCode));
            // Only ERR_OK can report success; denial, cancel and any other error code all send
            // LoginFailed with an empty string.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    Log.e("tag", "用户拒绝授权");
                    UnityPlayer.UnitySendMessage("WxUtil", "LoginFailed", "");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                default:
                    Log.e("tag", "用户取消");
                    UnityPlayer.UnitySendMessage("WxUtil", "LoginFailed", "");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.e("tag", "用户同意");
                    // The auth code is read only from a SendAuth.Resp; any other response object
                    // sends no message to Unity, though the activity still finishes.
                    if (resp instanceof SendAuth.Resp) {
                        //处理返回的Code
                        UnityPlayer.UnitySendMessage("WxUtil", "LoginSuccess", ((SendAuth.Resp) resp).code);
                    }
                    break;
            }

            Log.e("tag", "Finish");
            finish();//返回自己的游戏
        }

        if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            Log.e("tag", "Shared");
            Log.e("tag", resp.errCode + "");
            // Only ERR_OK reaches Unity, as ShareSuccess with "1"; denied and cancelled shares
            // only print, and other codes send nothing.
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    System.out.println( "用户拒绝授权" + resp.openId);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    Log.e("tag", "WXShare");
                    UnityPlayer.UnitySendMessage("WxUtil", "ShareSuccess", "1");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    System.out.println( "用户取消");
                    break;
            }

            Log.e("tag", "Finish");
            finish();//返回自己的游戏
        }
    }


}
