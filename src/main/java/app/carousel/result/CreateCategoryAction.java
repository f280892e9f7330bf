package app.carousel.result;

import com.google.android.material.carousel.i_2;

public final class CreateCategoryAction extends i_2 {
    /**
     * Shared instance CallbackResultReceiver hands out for result code 9901.
     */
    public static final CreateCategoryAction INSTANCE_9901 = new CreateCategoryAction(9901);

    public CreateCategoryAction(int i) {
        super(i);
    }
}
