package app.lifecycle;

import java.util.concurrent.CountDownLatch;

public class CountdownCallback implements ResultCallback {

    public final ActivityTracker owner;
    public final int count;
    public final CountDownLatch latch;

    public CountdownCallback(final ActivityTracker owner, final int count) {
        this.owner = owner;
        this.count = count;
        // count must be >= 0, or CountDownLatch throws. A count of 0 makes the first success
        // report ready.
        this.latch = new CountDownLatch(this.count);
    }

    @Override
    public void onFailure(Exception exception) {
        // A failure is forwarded to the listener without counting down.
        this.owner.listener.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        this.latch.countDown();
        // initialized is set before onReady runs, so the listener already sees it as true. Only
        // the success that sets it reports ready; later successes find the count at zero too.
        if (this.latch.getCount() == 0) {
            ActivityTracker owner = this.owner;
            if (!owner.initialized.getAndSet(true))
                owner.listener.onReady(this.owner);
        }
    }

}
