package unnamed;

import app.net.headers.FeedBackTask;

/**
 * Kind 0 logs whether the chooser's host map still contains the task's host, then the host and
 * title. Kind 1 logs the title only. Target is a FeedBackTask.
 */
public final class FeedBackLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public FeedBackLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                FeedBackTask task = (FeedBackTask)this.target;
                return " success ->" + task.chooser.hosts.containsKey(task.host) + ':'
                        + '[' + ((FeedBackTask)this.target).host + "] end["
                        + ((FeedBackTask)this.target).title + ']';
            case 1:
                return "choose host is: " + ((FeedBackTask)this.target).title;
            default:
                throw null;
        }
    }
}
