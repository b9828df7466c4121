/*
 * Links a desktop client to the current account by scanning its QR code. The scan button first
 * passes the account check in checkLoginAndScan, then asks for the camera, and QrScanResultHandler
 * takes over on a grant. A scan that comes back with request code 100 is parsed in
 * onActivityResult: the code's token query parameter holds base64 JSON with id and pf, which feed
 * a DeviceBinder task run through CycleRequest. LoginResultHandler closes the loading dialog
 * opened before that request and turns the returned pair into one toast. The other two buttons
 * only open URLs read from AppPrefs.
 */
package com.syvonix.connect.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.hosts.Constant
import app.hosts.CycleRequest
import app.hosts.Error
import app.vpn.service.BindRepository
import app.vpn.service.BindRepository.BindResult
import app.vpn.task.DeviceBinder
import app.vpn.task.RemoteUserTask
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.util.ToastUtil
import app.dialog.SvipDialog
import app.referral.ui.LoginResultLogMessage
import app.referral.ui.NoOpConsumer
import app.referral.ui.PcScanFinishAction
import app.referral.ui.QrScanResultHandler
import app.util.AppPrefs
import app.util.ViewUtils
import com.syvonix.connect.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import org.json.JSONObject

class PcScanActivity : BaseActivity(), Constant {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 100 are handled; cancelled scans and other
        // codes fall through with no message.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null) {
                ToastUtil.instance.showToastRes(R.string.pc_qr_failed)
                return
            }
            val result = data.getStringExtra("result")
            // QRCodeAct sends an empty string when the scanner yields null, so that case also
            // lands here.
            if (result.isNullOrEmpty()) {
                ToastUtil.instance.showToastRes(R.string.pc_qr_failed)
                return
            }
            try {
                val uri = Uri.parse(result)
                val token = uri.getQueryParameter("token")
                // The token is decoded with NO_PADDING and read as JSON; a token that fails to
                // decode or parse throws into the catch below before the loading dialog is shown.
                val decoded = String(Base64.decode(token, Base64.NO_PADDING))
                val json = JSONObject(decoded)
                // Missing id or pf fields become empty strings and are still passed on to the
                // binder.
                val id = json.optString("id", "")
                val pf = json.optString("pf", "")
                if (LogFlags.enabled) Log.d(
                    LogFlags.tagPrefix + "_" + "PcScanActivity",
                    TraceLog.format { "result ***   $pf" })
                LoadingDialog.show(this, false)
                val repository = RemoteUserTask.instance
                // The scanned id and pf go in with BIND_IF_NOT mode, and CycleRequest hands the
                // task's BindResult and Error pair to the singleton handler, which also closes the
                // dialog shown above.
                val task = DeviceBinder(repository, BindRepository.BindMode.BIND_IF_NOT, id, pf) //绑定设备
                CycleRequest(task, true).execute(LoginResultHandler)
            } catch (ex: Exception) {
                ToastUtil.instance.showToastRes(R.string.qrcode_failed)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pc_scan_layout)
        findViewById<View>(R.id.scan_login).setOnClickListener(ClickHandler(this))
        findViewById<View>(R.id.pc_question).setOnClickListener(ClickHandler(this))
        findViewById<View>(R.id.pc_download).setOnClickListener(ClickHandler(this))
    }

    // Returns true only for a logged-in account with the PAY type
    private fun checkLoginAndScan(): Boolean {
        // pay is true when the account is not of the PAY type; such accounts get the Svip dialog,
        // posted to the main thread with PcScanFinishAction, instead of a scan.
        val pay = AccountManager.get().account.payType != PayType.PAY
        if (pay) {
            AppExecutor.instance.runOnMainThread(SvipDialog(this, PcScanFinishAction(this)))
            return false
        } else if (!AccountManager.get().account.plan.isVip()) {
            ToastUtil.instance.showToastRes(R.string.pc_need_login)
            return false
        }
        return true
    }

    private class ClickHandler(val context:PcScanActivity):View.OnClickListener{
        override fun onClick(view: View) {
            when (view.id) {
                R.id.scan_login -> {
                    if (context.checkLoginAndScan()) {
                        // With the camera granted the scanner opens; a denial does nothing.
                        AndPermission.with(context).runtime()
                            .permission(Permission.Group.CAMERA)
                            .onGranted(
                                QrScanResultHandler(
                                    context
                                )
                            )
                            .onDenied(
                                NoOpConsumer
                            ).start()
                    }
                }
                R.id.pc_question->{
                    // A missing preference gives an empty string, which is still passed to
                    // openUrl.
                    ViewUtils.openUrl(context, AppPrefs.getString(ShareSettings.pcQuestionKey, ""))
                }
                R.id.pc_download->{
                    ViewUtils.openUrl(context, AppPrefs.getString(ShareSettings.pcDownloadKey, ""))
                }
            }
        }
    }
    /**
     * A singleton object with no fields, so it keeps no activity reference and works only through
     * the global dialog and toast helpers.
     */
    object LoginResultHandler : (Pair<BindResult?, Error>) -> Unit{
        override fun invoke(p1: Pair<BindResult?, Error>) {
            LoadingDialog.dismissCurrent()
            if (LogFlags.enabled) Log.d(
                LogFlags.tagPrefix + "_" + "PcScanActivity",
                TraceLog.format(LoginResultLogMessage(p1)))
            // Only a pair whose error equals Error.default() is read as a server answer; any other
            // error shows the generic QR failure toast. For example, BIND_FULL with the default
            // error shows bind_full_tips, while a null result with the default error falls through
            // to pc_qr_login_failed.
            if (p1.second == Error.default()) {
                if (p1.first == BindResult.SUCCESS) {
                    ToastUtil.instance.showToastRes(R.string.qrcode_success)
                } else if (p1.first == BindResult.BIND_FULL) {
                    ToastUtil.instance.showToastRes(R.string.bind_full_tips)
                } else if (p1.first == BindResult.BIND_OTHER) {
                    ToastUtil.instance.showToastRes(R.string.bind_already_others)
                } else if (p1.first == BindResult.AUTH_ERROR) {
                    ToastUtil.instance.showToastRes(R.string.pc_qr_auth_failed)
                } else {
                    ToastUtil.instance.showToastRes(R.string.pc_qr_login_failed)
                }
            } else {
                ToastUtil.instance.showToastRes(R.string.qrcode_failed)
            }
        }
    }

}
