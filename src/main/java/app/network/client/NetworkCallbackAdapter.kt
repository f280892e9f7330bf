/*
 * Adapts one delegate object to four callback contracts: service connection progress, a
 * retrofit-style Client, a packet factory and a retrofit Callback. The delegate is held as Any?
 * and each method casts it to the type it needs, so the constructor argument decides which methods
 * work; calling any other method throws ClassCastException. The Client path turns a request into a
 * builder, runs it and copies the response back into a RestResponse. The Callback path resumes a
 * FillInitialDataReference with either the body or an exception passed through I5_2.a.
 */
package app.network.client

import android.app.Service
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.internal.mlkit_vision_barcode.I5_2
import com.google.android.gms.measurement.internal.N0_2
import com.google.android.gms.measurement.internal.k1_2
import com.hierynomus.protocol.PacketData
import com.hierynomus.protocol.transport.PacketFactory
import connection.ConnectionStatus
import coroutine.FillInitialDataReference
import httpclient.ContentType
import httpclient.HttpClient
import httpclient.RequestBuilder
import restclient.HeaderField
import restclient.ResponseBodyInput
import restclient.RestResponse
import restclient.TypedOutputRequestBody
import smb.packet.SmbPacket
import java.io.IOException
import retrofit.client.Client
import retrofit.mime.TypedOutput
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

class NetworkCallbackAdapter : BaseGmsClient.ConnectionProgressReportCallbacks, Client,
    PacketFactory<PacketData<*>>, Callback<Any?> {

    /**
     * Set once by a constructor; the HttpClient constructor rejects null, while the others accept
     * any value.
     */
    var delegate: Any?

    constructor(delegate: HttpClient?) {
        if (delegate == null) {
            throw NullPointerException("client == null")
        }
        this.delegate = delegate
    }

    constructor(delegate: ServiceConnection) {
        this.delegate = delegate
    }

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor() {
        this.delegate = null
    }

    override fun a(status: ConnectionStatus) {
        val service = delegate as ServiceConnection
        // Status code 0 connects the delegate using its own connectionArgs; any other code goes to
        // failedListener if one is set.
        if (status.statusCode == 0) {
            service.connect(null, service.connectionArgs())
        } else {
            service.failedListener?.b(status)
        }
    }

    override fun b(httpRequest: ErrorHandler): RestResponse {
        val delegate = delegate as HttpClient
        val requestBuilder = RequestBuilder()
        requestBuilder.url(httpRequest.url as String)

        val requestMethod = httpRequest.method as String

        // A null body stays null, so the builder gets no request body; otherwise the body's a()
        // value is parsed as its content type.
        val body = httpRequest.body as TypedOutput?
        val requestBody = body?.let {
            val mimeType = ContentType.parse(it.a())
            TypedOutputRequestBody(mimeType, it)
        }

        requestBuilder.method(requestMethod, requestBody)
        val headers = httpRequest.headers as List<HeaderField>
        for (header in headers) {
            // A header with a null value is sent with an empty string value instead of being
            // dropped.
            requestBuilder.addHeader(header.name, header.value ?: "")
        }

        // The client and built request go to a_2, and a() on it yields the response that is mapped
        // below.
        return com.squareup.okhttp.a_2(delegate, requestBuilder.build()).a()
            .let { response ->
                val headers = response.headers.size().let { headersCount ->
                    (0 until headersCount).map { headerIndex ->
                        HeaderField(response.headers.name(headerIndex), response.headers.value(headerIndex))
                    }
                }
                // Only a content length of exactly 0 turns the body into null; any other length,
                // negative included, keeps it wrapped.
                val responseBody = response.body.takeIf { e -> e.contentLength() != 0L }
                    ?.let { ResponseBodyInput(it) }
                RestResponse(
                    response.request.urlString,
                    response.code,
                    response.message,
                    headers,
                    responseBody
                )
            }
    }

    override fun canHandle(data: ByteArray): Boolean {
        // The delegate must be an array of factories; the data is accepted if at least one of them
        // accepts it.
        return (delegate as Array<PacketFactory<*>>).any { it.canHandle(data) }
    }

    override fun read(data: ByteArray?): PacketData<*>? {
        // The first factory in array order that accepts the data reads it, and the result is cast
        // to SmbPacket?.
        val factory = (delegate as Array<PacketFactory<*>>).firstOrNull { it.canHandle(data) }
            ?: throw IOException("Unknown packet format received.")
        return factory.read(data) as SmbPacket?
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val continuation = delegate as FillInitialDataReference
        if (response.isSuccessful) {
            val body = response.body()
            if (body == null) {
                // A missing Invocation tag throws right away instead of resuming the continuation.
                val invocation = call.request().tag(Invocation::class.java) ?: throw KotlinNullPointerException()
                val method = invocation.method()
                val exception =
                    KotlinNullPointerException("Response from " + method.declaringClass.name + '.' + method.name + " was null but response body type was declared as non-null")
                continuation.resumeWith(I5_2.a(exception))
            } else {
                continuation.resumeWith(body)
            }
        } else {
            // A non-successful response resumes with an HttpException that wraps the response.
            continuation.resumeWith(I5_2.a(HttpException(response)))
        }
    }

    override fun onFailure(call: Call<Any?>, httpException: Throwable) {
        val fillInitialDataReference = delegate as FillInitialDataReference
        fillInitialDataReference.resumeWith(I5_2.a(httpException))
    }

    /**
     * Casts the delegate to Service, takes field i of the k1_2.r result, passes it to k1_2.k and
     * returns it.
     */
    fun getMeasurementService(): N0_2 = (delegate as Service)
        .let { k1_2.r(it, null, null).i.apply { k1_2.k(this) } }

}
