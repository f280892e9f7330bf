package app.textformat

import kotlinx.serialization.KSerializer
import serializers.NullableSerializer

/**
 * Returns this serializer when its descriptor already qualifies, otherwise wraps it.
 */
val KSerializer<*>.nullable: KSerializer<*>
    get() = if (descriptor.c())
        /**
         * No NullableSerializer wrapper is added when descriptor.c() holds.
         */
        this
    else
        NullableSerializer(this)
