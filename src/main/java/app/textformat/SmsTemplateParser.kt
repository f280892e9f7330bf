/*
 * Matches an incoming SMS body against one bank template, word by word, and builds a JournalSMS
 * from the text words that line up with tokens such as %SUM%, %CARD% and %DESCRIPTION%.
 * toJournalSms runs a restartable outer loop. Each pass splits the text and the template into
 * words. When a word has to be split, joined or rewritten, the pass edits txt or templateTxt and
 * starts over, up to 150 passes. A pass that lines up is checked by comparing the joined token
 * sequence with the template, then the values are gathered in a Bundle keyed by token and
 * converted. findTemplatesByPhone picks templates by sender, and extractCardDigits reduces card
 * text to four digits.
 */
package app.textformat

import android.os.Bundle
import app.sms3.SmsConstants
import app.sms3.SmsParser
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.currency.CurrencyList
import com.midabex.newhomebuh.domain.models.sms.BankSMS
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.models.sms.SMSDevice
import com.midabex.newhomebuh.domain.models.sms.Template
import java.util.Locale
import java.util.regex.Pattern

/**
 * Парсит тело SMS по шаблону банка, извлекая сумму, валюту, карты и описание.
 * Использует подстановки токенов (см. SmsConstants).
 */
object SmsTemplateParser {

    /**
     * Returns null in four cases: the template's literal words are not found in order, a template
     * token fits neither the word nor any card token nor a signed %SUM%, the token sequences
     * differ, or more than 150 passes are needed. Body and template are both uppercased with the
     * default locale. Non-breaking spaces in the body become plain spaces so the whitespace split
     * sees them.
     */
    fun toJournalSms(
        device: SMSDevice,
        template: Template,
        currencyList: ArrayList<CurrencyList>,
        dateFormats: MutableList<String>,
        sms: BankSMS,
        address: String
    ): JournalSMS? {
        var result: JournalSMS?
        var txt = device.body.uppercase(Locale.getDefault()).replace('\u00A0', ' ')
        var templateTxt = template.text.uppercase(Locale.getDefault())

        // Set when a description step gives its token to two text words at once; the next parse
        // iteration consumes it and skips the second word.
        var digitsInserted = false
        var countcircle = 0

        // Every restart returns here with the edited txt or templateTxt, and all arrays below are
        // rebuilt from them.
        outer@ while (true) {
            countcircle++
            if (countcircle > 150) return null //защита от цикла

            // oldTxt is the text this pass works on; the later rewrites apply one replaceFirst to
            // oldTxt, store the result in txt and restart.
            val oldTxt = SmsParser.replaceSeparators(txt)
            templateTxt = SmsParser.replaceSeparators(templateTxt)


            val arrTxt = SmsParser.withoutBlanks(SmsParser.whitespaceRegex.split(oldTxt).toTypedArray())

            val arrTemplate =
                SmsParser.withoutBlanks(SmsParser.whitespaceRegex.split(templateTxt).toTypedArray())

            // Collects the template's literal words up to the first signed %SUM% token, leaving
            // out any word that contains an entry of SmsConstants.cardTokens.
            val arrTxtList = arrayListOf<String>()             // слова шаблона без токенов
            for (t in arrTemplate) {
                if (t.contains("%SUM%") && (t.contains("+") || t.contains("-")))
                    break
                if (SmsConstants.cardTokens.none { t.contains(it) })
                    arrTxtList.add(t)
            }

            // отделяем слова шаблона, слипшиеся в тексте с соседними символами
            var listIndex = 0
            // Each literal word must be the prefix of a later text word, in template order. A word
            // that carries extra characters is split apart in txt, for example OPLATA100 becomes "
            // OPLATA 100".
            txt = oldTxt
            for (tok in arrTxt) {
                // Every literal word has been found, so the rest of the text is left alone.
                if (arrTxtList.size == listIndex) break
                if (tok.startsWith(arrTxtList[listIndex])) {
                    if (tok.length > arrTxtList[listIndex].length) {
                        val newTok = tok.replace(arrTxtList[listIndex], " " + arrTxtList[listIndex] + " ")
                        txt = txt.replaceFirst(Regex(Regex.escape(tok)), Regex.escapeReplacement(newTok))
                    }
                    listIndex++
                    continue
                }
            }

            // A literal word was never found, so the message does not belong to this template.
            if (listIndex != arrTxtList.size) {
                return null
            }
            // A split changed the text, so the words must be recomputed before token matching.
            if (oldTxt != txt) continue // текст изменился - разбираем заново

            // arrTxt хранит исходные слова, arrForParsing - сопоставленные им токены шаблона
            val arrForParsing = arrTxt.clone()
            val cardListTmp = SmsConstants.cardTokens
            // Position in arrTemplate; it can stay put while several text words belong to one
            // token.
            var txtIndex = 0
            parse@ for (i in arrForParsing.indices) {
                if (txtIndex >= arrTemplate.size) break
                // This word already got a description token together with the previous word.
                if (digitsInserted) {
                    digitsInserted = false
                    continue
                }
                val tokenTmp = arrTemplate[txtIndex]
                val tokenTxt = arrForParsing[i]

                if (tokenTxt == "%CURRENCY%") {
                    continue
                }

                // A literal template word matched exactly.
                if (tokenTxt == tokenTmp) {
                    txtIndex++
                    continue
                }

                val cardToken = cardListTmp.firstOrNull { tokenTmp.contains(it) }
                if (cardToken == null) {
                    // A non-matching template token without a card token is accepted only as a
                    // signed sum; anything else rejects the message.
                    if (!tokenTmp.contains("%SUM%") || (!tokenTmp.contains("+") && !tokenTmp.contains("-"))) {
                        return null
                    }
                    // знак суммы отделяем пробелом в шаблоне и в тексте
                    val pttrn = tokenTmp[0].toString()
                    templateTxt = templateTxt.replaceFirst(Regex(Regex.escape(pttrn)), "$pttrn ")
                    txt = oldTxt.replaceFirst(Regex(Regex.escape(pttrn)), "$pttrn ")
                    continue@outer    // начинаем заново
                }

                // Strips one bracket character, so "%CARD%)" gives the key "%CARD%" and "(%SUM%"
                // gives "%SUM%". The stored token keeps its bracket.
                val key = if (tokenTmp.contains(")")) {
                    tokenTmp.dropLast(1)
                } else if (tokenTmp.contains("(")) {
                    tokenTmp.drop(1)
                } else {
                    tokenTmp
                }

                when (key) {
                    "%NOT_CURRENCY%" -> {
                        arrForParsing[i] = tokenTmp
                        txtIndex++
                        continue@parse
                    }

                    "%DATE%" -> {
                        // The word takes the token on the first date format that matches. If none
                        // match, the word stays unassigned and the template position does not
                        // move.
                        for (format in dateFormats) {
                            if (SmsParser.matchesDateFormat(format, tokenTxt)) {
                                arrForParsing[i] = tokenTmp
                                txtIndex++
                                break
                            }
                        }
                        continue@parse
                    }

                    "%TIME%" -> {
                        // Accepts hour and minute, optionally with seconds, under the pattern
                        // given; otherwise the template position stays.
                        if (SmsParser.wildcardRegex("\\d{1,2}:\\d{1,2}:?\\d{1,2}").matches(tokenTxt)) {
                            arrForParsing[i] = tokenTmp
                            txtIndex++
                        }
                        continue@parse
                    }

                    "%CARD_IN%", "%CARD_OUT%", "%CARD%" -> {
                        // звёздочки в маске номера карты заменяем нулями
                        if (SmsParser.wildcardRegex("[0-9]{1}[*]{1}[0-9]{2}").matches(tokenTxt)) {
                            // A digit, a star and two digits: the first star anywhere in the text
                            // becomes 0, and the text is parsed again.
                            txt = oldTxt.replaceFirst(Regex(Regex.escape("*")), "0")
                            continue@outer
                        }
                        if (SmsParser.wildcardRegex("[A-Z]{1}[*]{1}[0-9]{3}").matches(tokenTxt)) {
                            // A letter, a star and three digits: same rewrite of the first star as
                            // above.
                            txt = oldTxt.replaceFirst(Regex(Regex.escape("*")), "0")
                            continue@outer
                        }
                        if (SmsParser.wildcardRegex("[0-9]{1}[*]{2}[0-9]{3}").matches(tokenTxt)) {
                            // One digit, two stars and three digits: every star in the text
                            // becomes 0.
                            txt = oldTxt.replace(Regex(Regex.escape("*")), "0")
                            continue@outer
                        }
                        // Up to two leading stars followed by 2 to 4 digits is accepted as card
                        // text; extractCardDigits trims it later.
                        if (SmsParser.wildcardRegex("[*]{0,2}[0-9]{2,4}").matches(tokenTxt)) {
                            arrForParsing[i] = tokenTmp
                            txtIndex++
                        }
                        continue@parse
                    }

                    "%SUM%", "%BALANCE%", "%COMMISSION%" -> {
                        if (!SmsParser.hasNonNumericChars(tokenTxt)) {
                            val cleaned = tokenTxt.replace("'", "")
                            // After removing apostrophes, the word must be an optional leading
                            // sign or dot, then digits with at most two dot or comma separators.
                            if (Regex("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*\$").matches(cleaned)) {
                                // приводим разделители разрядов и дробной части к виду 1234.56
                                val normalized = if (tokenTxt.any { it.isLetter() }) {
                                    tokenTxt
                                } else {
                                    // A part of two characters or fewer after the first is read as
                                    // the fraction, longer parts as thousands. So "1.234,56" gives
                                    // 1 + 234 + .56 = "1234.56", "1,5" gives "1.5", and "1,234"
                                    // gives "1234".
                                    val parts = tokenTxt.split(" ", ".", ",")
                                    if (parts.size >= 2) {
                                        val number = StringBuilder()
                                        for (part in parts) {
                                            if (number.isEmpty()) {
                                                number.append(part)
                                            } else if (part.length <= 2) {
                                                number.append("." + part)
                                            } else {
                                                number.append(part)
                                            }
                                        }
                                        number.toString()
                                    } else {
                                        tokenTxt
                                    }
                                }
                                // Differently formatted numbers are written back into the text,
                                // and the pass restarts with the normalized word.
                                if (tokenTxt != normalized) {
                                    txt = oldTxt.replaceFirst(
                                        Regex(Regex.escape(tokenTxt)),
                                        Regex.escapeReplacement(normalized)
                                    )
                                    continue@outer
                                }

                                // Decides whether the amount continues in the next text word. A
                                // join turns "1 500" into "1500" in txt and restarts.
                                val next = i + 1
                                if (next < arrForParsing.size) {
                                    val nextTxt = arrForParsing[next]
                                    // At the last template token the lookahead compares against
                                    // the current token instead.
                                    val nextTmpIndex =
                                        if (txtIndex + 1 >= arrTemplate.size) txtIndex else txtIndex + 1
                                    val nextTmp = arrTemplate[nextTmpIndex]
                                    // склеивать ли число со следующим словом текста
                                    val joinWithNext = when {
                                        // No join when the next word is the next template literal,
                                        // or when it is a non-digit word of 1 to 5 characters that
                                        // names a known currency.
                                        nextTmp == nextTxt -> false
                                        Regex("\\D{1,5}").matches(nextTxt)
                                                && SmsParser.getCurrencyId(nextTxt, currencyList) != null -> false

                                        // Joins a currency-or-number word expected as
                                        // %EMPTY_CURRENCY% when i is at least 2 and the word
                                        // before the amount is not a currency or number.
                                        SmsParser.isCurrencyOrNumber(nextTxt, currencyList)
                                                && nextTmp == "%EMPTY_CURRENCY%"
                                                && i - 1 > 0
                                                && !SmsParser.isCurrencyOrNumber(arrForParsing[i - 1], currencyList) -> true

                                        SmsParser.isCurrencyOrNumber(nextTxt, currencyList) ->
                                            SmsParser.hasAmountAhead(i, arrForParsing, currencyList)

                                        else -> when (nextTmp) {
                                            "%DESCRIPTION%", "%CARD_IN%", "%CARD_OUT%", "*",
                                            "%EMPTY_CURRENCY%", "%CARD%", "%DATE%", "%TIME%" -> false

                                            else -> true
                                        }
                                    }
                                    if (joinWithNext) {
                                        val spaced = arrForParsing[i] + " " + arrForParsing[next]
                                        val joined = arrForParsing[i] + arrForParsing[next]
                                        txt = oldTxt.replaceFirst(
                                            Regex(Regex.escape(spaced)),
                                            Regex.escapeReplacement(joined)
                                        )
                                        continue@outer
                                    }
                                }
                                // The amount takes its token. If the next template token is
                                // %EMPTY_CURRENCY%, the template position jumps past it.
                                // Otherwise, if the next word is a known currency, it is marked
                                // %CURRENCY% so it is collected and skipped.
                                arrForParsing[i] = tokenTmp
                                val afterNext = txtIndex + 2
                                txtIndex++
                                if (afterNext < arrTemplate.size && arrTemplate[txtIndex] == "%EMPTY_CURRENCY%") {
                                    txtIndex = afterNext
                                } else if (next < arrForParsing.size
                                    && SmsParser.getCurrencyId(arrForParsing[next], currencyList) != null
                                ) {
                                    arrForParsing[next] = "%CURRENCY%"
                                }
                                continue@parse
                            }
                            // Not a number pattern, so the word stays unassigned and the template
                            // position does not move.
                            continue@parse
                        }

                        // отделяем буквы, слипшиеся с числом
                        val word = arrForParsing[i]
                        val letters = Regex("[\\d-!\$%^&*()_+|~=`{}\\[\\]:\";'<>?,./ ]").replace(word, "")
                        if (letters.isNotEmpty()) {
                            val start = word.indexOf(letters)
                            if (start != -1) {
                                val separated = word.replaceRange(start, word.length, " $letters")
                                val cleaned = Regex("[()]").replace(separated, "")
                                txt = oldTxt.replaceFirst(
                                    Regex(Regex.escape(word)),
                                    Regex.escapeReplacement(cleaned)
                                )
                                continue@outer
                            }
                            // When the letters are not contiguous in the word, the whole word is
                            // replaced by a space and its letters.
                            val separated = word.replace(word, " $letters")
                            val cleaned = Regex("[()]").replace(separated, "")
                            txt = oldTxt.replaceFirst(
                                Regex(Regex.escape(word)),
                                Regex.escapeReplacement(cleaned)
                            )
                            continue@outer
                        }
                        // Only symbols and digits remain, so the template moves on and the word
                        // keeps its text.
                        txtIndex++
                        continue@parse
                    }

                    "%DESCRIPTION%", "*" -> {
                        val tmplIndex = txtIndex
                        val prev = i - 1
                        // After a word that is not itself description, checks whether the
                        // description token is extra. The token is extra if the word equals the
                        // token or does not fit as description at this or the next template
                        // position. Both branches drop the token at tmplIndex from the template
                        // and restart.
                        if (prev >= 0 && arrForParsing[prev] != "%DESCRIPTION%" && arrForParsing[prev] != "*") {
                            // токен описания лишний - убираем его из шаблона и разбираем заново
                            if (tokenTxt == arrTemplate[tmplIndex] || !SmsParser.isDescriptionWord(
                                    dateFormats, arrForParsing, currencyList, i, arrTemplate, tmplIndex
                                )
                            ) {
                                templateTxt = ""
                                for ((index, t) in arrTemplate.withIndex()) {
                                    if (index != tmplIndex) templateTxt = "$templateTxt $t"
                                }
                                txt = oldTxt
                                continue@outer
                            }
                            val nextTmpIndex = tmplIndex + 1
                            if (nextTmpIndex < arrTemplate.size && (tokenTxt == arrTemplate[nextTmpIndex]
                                        || !SmsParser.isDescriptionWord(
                                    dateFormats, arrForParsing, currencyList, i, arrTemplate, nextTmpIndex
                                ))
                            ) {
                                templateTxt = ""
                                for ((index, t) in arrTemplate.withIndex()) {
                                    if (index != tmplIndex) templateTxt = "$templateTxt $t"
                                }
                                txt = oldTxt
                                continue@outer
                            }
                        }
                        // Looks ahead to decide whether the description ends at this word.
                        val next = i + 1
                        if (next < arrForParsing.size) {
                            txtIndex = tmplIndex + 1
                            if (txtIndex < arrTemplate.size) {
                                val nextMatches = SmsParser.isDescriptionWord(
                                    dateFormats, arrForParsing, currencyList, next, arrTemplate, txtIndex
                                )
                                // If the next word does not fit the next template token, and the
                                // words at i+1 and i+2 classify as the same non-description type,
                                // both words take the description token and the next one is
                                // skipped.
                                if (!nextMatches) {
                                    val afterNext = i + 2
                                    if (afterNext < arrTemplate.size) {
                                        val nextType = SmsParser.classifyWord(
                                            dateFormats, arrForParsing, currencyList, next, arrTemplate, txtIndex
                                        )
                                        if (nextType == SmsParser.classifyWord(
                                                dateFormats, arrForParsing, currencyList, afterNext, arrTemplate,
                                                tmplIndex + 2
                                            ) && nextType != "%DESCRIPTION%"
                                        ) {
                                            arrForParsing[i] = tokenTmp
                                            arrForParsing[next] = tokenTmp
                                            digitsInserted = true
                                            continue@parse
                                        }
                                    }
                                }
                                // Counts the next word in the rest of the template and in the rest
                                // of the text. Equal counts mean that word is where the template
                                // resumes. For template "%DESCRIPTION% BALANS %BALANCE%" and text
                                // "MAGAZIN BALANS 100", BALANS counts 1 and 1, so the description
                                // ends at MAGAZIN.
                                val word = arrForParsing[next]
                                var templateCount = 0
                                for (k in tmplIndex until arrTemplate.size) {
                                    if (arrTemplate[k] == word) templateCount++
                                }
                                var textCount = 0
                                for (k in next until arrForParsing.size) {
                                    if (arrForParsing[k] == word) textCount++
                                }
                                // Ends the description here; txtIndex already points past its
                                // token.
                                if (!nextMatches || templateCount == textCount) {
                                    arrForParsing[i] = tokenTmp
                                    continue@parse
                                }
                            }
                        }
                        // слово входит в описание, токен шаблона не сдвигаем
                        arrForParsing[i] = tokenTmp
                        // The word stays in the description, and the next word is tested against
                        // the same token.
                        txtIndex = tmplIndex
                        continue@parse
                    }

                    else -> {
                        // Any other token accepts the word as is.
                        txtIndex++
                        continue@parse
                    }
                }
            }

            // Joins the assigned tokens, collapsing consecutive repeats so a multi-word
            // description counts once, and skips %CURRENCY%. Unassigned words appear as their own
            // text.
            var oldpattern = ""
            val typePattern = StringBuilder()
            for (i in arrForParsing.indices) {
                val tok = arrForParsing[i]
                if (tok == "%CURRENCY%") {
                    continue
                }
                if (oldpattern == tok) continue
                typePattern.append(tok)
                oldpattern = tok
            }

            // Builds the expected sequence from the current template, without the optional
            // currency tokens.
            val typePatternTmp = StringBuilder() // смотрим по шаблону сообщение
            for (tok in SmsParser.whitespaceRegex.split(templateTxt).toTypedArray()) {
                if (tok == "%EMPTY_CURRENCY%" || tok == "%NOT_CURRENCY%")
                    continue
                typePatternTmp.append(tok)
            }

            if (typePattern.length < typePatternTmp.length) {
                // If the template ends with a description or "*" and the text produced fewer
                // tokens, the last template token is left out of the comparison.
                if (arrTemplate[arrTemplate.size - 1] == "*" || arrTemplate[arrTemplate.size - 1] == "%DESCRIPTION%") {  // если в шаблоне окончание на * - не надо генерировать ошибку из-за того что слово разбилось на конце
                    val tokenArr = SmsParser.whitespaceRegex.split(templateTxt).toTypedArray()
                    typePatternTmp.setLength(0)
                    for (ii in 0 until tokenArr.size - 1) {  // без последнего элемента змейки
                        typePatternTmp.append(tokenArr[ii])
                    }
                }
            }

            var typeString = typePatternTmp.toString()
            typeString = typeString.replace("%EMPTY_CURRENCY%", "").replace("%NOT_CURRENCY%", "")
            var typeST = typePattern.toString()
            typeST = typeST.replace("%EMPTY_CURRENCY%", "").replace("%NOT_CURRENCY%", "")

            // Any unassigned word or any missing token makes the sequences differ.
            if (typeString != typeST) return null

            // Maps each token to its words in order, each preceded by a space, so description
            // words "MAGAZIN" and "PRODUKTY" give " MAGAZIN PRODUKTY". For %CURRENCY% only the
            // first word is kept.
            val bnd = Bundle()
            for (j in 0 until arrForParsing.size) {
                var cardNow = bnd.getString(arrForParsing[j], "")
                if (cardListTmp.contains(arrForParsing[j])) {            // собираем значения по токенам
                    if (arrForParsing[j].equals("%CURRENCY%") && cardNow.isNotEmpty()) {
                    } else
                        bnd.putString(arrForParsing[j], "$cardNow ${arrTxt[j]}")
                }
            }

            // Fallback description: the template words before the first signed sum, not counting
            // exact tokens, joined without spaces. It becomes "EMPTY" when there are none.
            val descripName = StringBuilder()         // описание по умолчанию из слов шаблона
            for (tok in arrTemplate) {
                if (tok.contains("%SUM%") && (tok.contains("+") || tok.contains("-")))
                    break
                if (!cardListTmp.contains(tok)) {
                    descripName.append(tok)
                }
            }
            if (descripName.isEmpty()) {
                descripName.append("EMPTY")
            }

            var descriptionStr = descripName.toString()
            descriptionStr = bnd.getString("%DESCRIPTION%", descriptionStr)

            // Strips signs, turns a comma into a dot and drops one trailing non-digit. So "
            // -1500,50" parses as 1500.5, since parseDouble trims the leading space; on a parse
            // failure the sum stays 0.0.
            var sum = bnd.getString("%SUM%", "0.0")
            if (sum.contains("+") || sum.contains("-"))
                sum = sum.replace("-", "").replace("+", "")
            if (sum.contains(",")) sum = sum.replace(",", ".")
            if (!sum.last().isDigit()) sum = sum.substring(0, sum.length - 1)
            var sumDbl = 0.0
            try {
                sumDbl = sum.toDouble()
            } catch (e: Exception) {
            }
            // A missing card becomes "CARD_EMPTY_" plus the bank name; otherwise extractCardDigits
            // keeps four digits.
            var card = bnd.getString("%CARD%", "EMPTY")
            card = extractCardDigits(card)
            if(card =="EMPTY") card = "CARD_EMPTY_${sms.bankname}"

            // Defaults to the text RUB; an unknown currency falls back to id 1 below.
            var valuta = bnd.getString("%CURRENCY%", "RUB")
            val currency = SmsParser.getCurrencyId(valuta, currencyList)

            var cardIn = bnd.getString("%CARD_IN%", "EMPTY")
            cardIn = extractCardDigits(cardIn)

            var cardOut = bnd.getString("%CARD_OUT%", "EMPTY")
            cardOut = extractCardDigits(cardOut)

            // Stores the original body as received, not uppercased, with the sender, date,
            // template type and parsed values. The other arguments are constants.
            result = JournalSMS(
                sms.bankname,
                device.body,
                address,
                0,
                device.receivedDate,
                template.type,
                sumDbl,
                currency ?: 1,
                card,
                cardIn,
                cardOut,
                0L,
                false,
                descriptionStr,
                -1,
                false,
                false
            )
            return result
        }
    }

    /**
     * Compares phone and sender exactly, ignoring case. A bank is added once for each of its
     * phones that matches.
     */
    fun findTemplatesByPhone(address: String): ArrayList<BankSMS> {
        val bankList = ArrayList<BankSMS>()
        for (bnk in HBApp.smsTemplateList) {
            for (phone in bnk.phones) {
                if (phone.lowercase(Locale.getDefault()) == address.lowercase(Locale.getDefault())) {
                    bankList.add(bnk)
                }
            }
        }
        return bankList
    }

    /**
     * Passes "EMPTY" through unchanged and otherwise keeps only digits. Four digits are returned
     * as is, longer runs give their last four ("**1234" gives "1234"), and shorter ones get a
     * single leading zero ("123" gives "0123", "" gives "0").
     */
    fun extractCardDigits(c: String): String {
        if (c == "EMPTY") return c
        val pCardNUmberPassword = Pattern.compile("\\D")
        val pCardNumberDigit =  pCardNUmberPassword.matcher(c).replaceAll("")
        return if (pCardNumberDigit.length == 4) {
            pCardNumberDigit
        } else if (pCardNumberDigit.length > 4) {
            pCardNumberDigit.substring(pCardNumberDigit.length - 4, pCardNumberDigit.length)
        } else {
            "0$pCardNumberDigit"
        }
    }
}
