/*
 * Holds the SMS templates service given at construction.
 */
package app.sms

import com.midabex.newhomebuh.data.remote.retrofit.services.SmsTemplatesService

class SmsTemplateHolder(val templateService: SmsTemplatesService) {
}
