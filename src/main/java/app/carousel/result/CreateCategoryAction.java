/*
 * LaunchResult for result code 9901; INSTANCE_9901 is the shared object CallbackResultReceiver
 * hands out for it.
 */
package app.carousel.result;

import ru.rustore.sdk.activitylauncher.LaunchResult;

public final class CreateCategoryAction extends LaunchResult {
    public static final CreateCategoryAction INSTANCE_9901 = new CreateCategoryAction(9901);

    public CreateCategoryAction(int i) {
        super(i);
    }
}
