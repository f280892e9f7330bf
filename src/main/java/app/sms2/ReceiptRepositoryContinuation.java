package app.sms2;

import coroutines.jvm.ContinuationCallback;

public final class ReceiptRepositoryContinuation extends ContinuationCallback {
    public ReceiptFetcher savedFetcher;
    public String savedText;
    public Object result;
    public int label;
    public final ReceiptFetcher fetcher;

    public ReceiptRepositoryContinuation(ReceiptFetcher receiptRepository, ContinuationCallback continuation) {
        super(continuation);
        this.fetcher = receiptRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume, so fetchReceipt reuses this frame and continues
        // from label.
        this.label |= 0x80000000;
        return this.fetcher.fetchReceipt(null, this);
    }
}
