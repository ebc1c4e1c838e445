package unnamed;

/** The caller's side of a payment: it supplies a transaction id and receives the one result. */
public abstract class PrepareTask {

    public abstract void onFinished(BlueMessage message);

    public abstract String onPrepared();
}
