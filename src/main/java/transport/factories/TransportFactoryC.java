/*
 * Firebase component factory whose create returns whatever TransportRegistrar.c produces for the
 * given container.
 */
package transport.factories;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;

public final class TransportFactoryC implements ComponentFactory {

    @Override
    public Object create(ComponentContainer container) {
        return TransportRegistrar.c(container);
    }
}
