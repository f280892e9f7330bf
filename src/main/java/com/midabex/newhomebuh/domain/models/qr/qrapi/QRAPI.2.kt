package com.midabex.newhomebuh.domain.models.qr.qrapi

/**
 * Returns null when content is absent; otherwise copies the content fields into a QRAPI.
 */
fun QRAPIFromIOS.convertToQRAPI(): QRAPI? {
    val content = this.content ?: return null // Если content == null, возвращаем null

    // Only item sums and totalSum are divided by 100; the other sums are copied unchanged.
    return QRAPI(
        messageFiscalSign = MessageFiscalSign(
            messageFiscalSign = content.messageFiscalSign
        ),
        retailPlace = content.retailPlace,
        items = content.items.map {
            // Items are updated in place and reused in the result list
            it.sum = it.sum / 100
            // The source items are changed in place, so converting the same object twice divides
            // their sums by 100 again.
            it
        },
        code = content.code,
        prepaidSum = content.prepaidSum,
        ecashTotalSum = content.ecashTotalSum,
        shiftNumber = content.shiftNumber,
        cashTotalSum = content.cashTotalSum,
        user = content.user,
        totalSum = content.totalSum / 100,
        fiscalDocumentNumber = content.fiscalDocumentNumber,
        fiscalDocumentFormatVer = content.fiscalDocumentFormatVer,
        retailPlaceAddress = content.retailPlaceAddress,
        redefine_mask = content.redefineMask,
        numberKkt = content.numberKkt,
        machineNumber = content.machineNumber,
        kktRegId = content.kktRegId,
        fiscalDriveNumber = content.fiscalDriveNumber,
        appliedTaxationType = content.appliedTaxationType,
        userInn = content.userInn,
        region = content.region,
        dateTime = content.dateTime,
        nds18 = content.nds18,
        operationType = content.operationType,
        fnsUrl = content.fnsUrl,
        buyerPhoneOrAddress = content.buyerPhoneOrAddress,
        creditSum = content.creditSum,
        provisionSum = content.provisionSum,
        fiscalSign = content.fiscalSign,
        requestNumber = content.requestNumber
    )
}
