package app.sms2;

import com.midabex.melvevel.HBApp;

import coroutines.jvm.ContinuationCallback;

import java.io.FileNotFoundException;

public final class SmsSyncManagerContinuation extends ContinuationCallback {
    public SmsTemplateSync savedSync;
    public Object savedValue;
    public HBApp savedApp;
    public HBApp currentApp;
    public int savedCount;
    public Object result;
    public int label;
    public final SmsTemplateSync sync;

    public SmsSyncManagerContinuation(SmsTemplateSync sync, ContinuationCallback continuation) {
        super(continuation);
        this.sync = sync;
    }

    @Override
    public final Object invokeSuspend(Object result) throws FileNotFoundException {
        this.result = result;
        // Setting the sign bit marks a resume, so syncTemplates reuses this continuation and
        // continues from label using the saved fields above.
        this.label |= 0x80000000;
        return this.sync.syncTemplates(null, 0, this);
    }
}
