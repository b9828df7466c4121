/*
 * Reaches the ProtoActivity through InviteResultAction and InviteCallback and hides its
 * invite-code input.
 */
package app.referral.ui

class ProtoRefreshAction(val parent: InviteResultAction) : () -> Unit{
    override fun invoke() {
        parent.parent.parent.setInputInviteCodeVisible(false)
    }
}
