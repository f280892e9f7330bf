/*
 * Matches the words of an SMS against the placeholder tokens of a template, one word and token at
 * a time. classifyWord returns the token when the word fits it, returns %CURRENCY% for a currency
 * word in an amount slot, and returns %DESCRIPTION% otherwise, which isDescriptionWord turns into
 * a Boolean. Amount checks go through getCurrencyId and hasAmountAhead, while card, time and date
 * checks use wildcardRegex and matchesDateFormat. The object keeps no mutable state, so callers
 * may call its functions in any order.
 */
package app.sms3

import android.content.Context
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.currency.CurrencyList
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.regex.Pattern

object SmsParser {

	val rurCurrencyNames =
		arrayOf("р", "rur", "руб", "p", "r", "rub", "rup", "₽")

	val kztCurrencyNames =
		arrayOf("т", "тенге", "тг")

	val uahCurrencyNames =
		arrayOf("hrn", "uah", "грн", "₴")

	val whitespaceRegex = Regex("[\n\r\\s]")

	/* --------------------------------
	 * String / word utilities
	 * -------------------------------- */

	fun withoutBlanks(array: Array<String>): Array<String> =
		array.filter { it.isNotBlank() }.toTypedArray()

	/**
	 * A dot or comma becomes a space when it sits between a digit and a letter, between two
	 * letters, or between two spaces, so "100.RUB" becomes "100 RUB" while "1.5" is kept. The
	 * first and last characters are never changed.
	 */
	fun replaceSeparators(sms: String): String {
		val chars = sms.toCharArray()

		for (i in chars.indices) {
			if (i == 0 || i == chars.size - 1) continue

			val current = chars[i]
			if ((current == '.' || current == ',') &&
				(
						(Character.isDigit(chars[i - 1]) && Character.isLetter(chars[i + 1])) ||
								(Character.isLetter(chars[i - 1]) && Character.isLetter(chars[i + 1])) ||
								(chars[i + 1] == ' ' && chars[i - 1] == ' ')
						)
			) {
				chars[i] = ' '
			}
		}
		return String(chars)
	}

	/**
	 * A single read fills a buffer sized by available(), and the bytes are decoded as UTF-8; an
	 * IOException gives null.
	 */
	fun readStream(stream: InputStream): String? =
		try {
			val available = stream.available()
			val bytes = ByteArray(available)
			stream.read(bytes, 0, available)
			String(bytes, Charsets.UTF_8)
		} catch (e: IOException) {
			null
		}

	/* --------------------------------
	 * Parsing logic
	 * -------------------------------- */

	fun getCurrencyId(originCurrency: String, currencies: ArrayList<CurrencyList>): Int? {
		// Digits and the listed punctuation are removed and the rest is lowercased, so "100руб."
		// becomes "руб", which is in rurCurrencyNames and returns 1.
		val cleaned = originCurrency
			.replace("[\\d-!$%^&*()_+|~=`{}\\[\\]:\";'<>?,./ ]".toRegex(), "")
			.lowercase(Locale.getDefault())

		return when {
			cleaned in kztCurrencyNames -> 65
			cleaned in rurCurrencyNames -> 1
			cleaned in uahCurrencyNames -> 153
			// Other names of up to three letters are matched against each currency's nameTicket
			// ignoring case, so "usd" finds a ticker "USD". Longer unknown names give null.
			cleaned.length <= 3 -> currencies.firstOrNull {
				cleaned.equals(it.nameTicket, ignoreCase = true)
			}?.id
			else -> null
		}
	}

	/**
	 * The scan walks forward over number-like words, and the first word with a non-numeric
	 * character decides the result: true only if it is a known currency. For example, ["1", "500",
	 * "руб"] from index 0 gives true. Reaching the end, or a word that is neither number-like nor
	 * a currency, gives false.
	 */
	fun hasAmountAhead(
		wordIndex: Int,
		words: Array<String>,
		currencies: ArrayList<CurrencyList>
	): Boolean {
		var i = wordIndex

		while (i < words.size) {
			if (hasNonNumericChars(words[i])) {
				return getCurrencyId(words[i], currencies) != null
			}

			if (!words[i].matches(Regex("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*$"))) break
			i++
		}
		return false
	}

	/* --------------------------------
	 * Classification
	 * -------------------------------- */

	fun classifyWord(
		dateFormats: List<String>,
		words: Array<String>,
		currencies: ArrayList<CurrencyList>,
		wordIndex: Int,
		tokens: Array<String>,
		tokenIndex: Int
	): String {

		// Indexes past either array make the word a description rather than throwing.
		if (wordIndex >= words.size || tokenIndex >= tokens.size) return "%DESCRIPTION%"

		val token = tokens[tokenIndex]
		val word = words[wordIndex]

		if (token !in SmsConstants.cardTokens) return "%DESCRIPTION%"

		when (token) {

			"%DATE%" -> {
				return if (dateFormats.any { matchesDateFormat(it, word) }) token
				else "%DESCRIPTION%"
			}

			"%TIME%" -> {
				// wildcardRegex wraps the pattern in .*, so a word only needs to contain a time
				// such as "12:30".
				return if (wildcardRegex("\\d{1,2}:\\d{1,2}:?\\d{1,2}").matches(word)) token
				else "%DESCRIPTION%"
			}

			"%CARD%", "%CARD_IN%", "%CARD_OUT%" -> {
				// Because the patterns are matched as substrings, "*1234", "1*23", "A*123" and
				// "1**234" all count as card-like. Any word with a comma or dot is rejected, which
				// keeps amounts such as "1,50" out.
				val looksLikeCard =
					wildcardRegex("[*]{0,2}[0-9]{2,4}").matches(word) ||
							wildcardRegex("[0-9]{1}[*]{1}[0-9]{2}").matches(word) ||
							wildcardRegex("[A-Z]{1}[*]{1}[0-9]{3}").matches(word) ||
							wildcardRegex("[0-9]{1}[*]{2}[0-9]{3}").matches(word)

				if (!looksLikeCard || word.contains(",") || word.contains(".")) {
					return "%DESCRIPTION%"
				}

				// If the following word is a card number too, the card belongs to that word
				if (wordIndex + 1 < words.size) {
					val next = words[wordIndex + 1]
					if (next !in tokens) {
						val nextLooksLikeCard =
							wildcardRegex("[*]{0,2}[0-9]{2,4}").matches(next) ||
									wildcardRegex("[0-9]{1}[*]{1}[0-9]{2}").matches(next) ||
									wildcardRegex("[A-Z]{1}[*]{1}[0-9]{3}").matches(next) ||
									wildcardRegex("[0-9]{1}[*]{2}[0-9]{3}").matches(next)

						if (nextLooksLikeCard && !wildcardRegex("\\d{1,2}:\\d{1,2}:?\\d{1,2}").matches(next) &&
							!hasAmountAhead(wordIndex + 1, words, currencies)
						) {
							return "%DESCRIPTION%"
						}
					}
				}

				// The following word must also fit the following token
				if (tokenIndex + 1 < tokens.size && wordIndex + 1 < words.size) {
					val nextToken = tokens[tokenIndex + 1]
					val next = words[wordIndex + 1]

					if (next !in tokens) {
						if (nextToken !in SmsConstants.cardTokens) return "%DESCRIPTION%"

						return when (nextToken) {

							"%CARD%", "%CARD_IN%", "%CARD_OUT%" -> {
								val nextLooksLikeCard =
									wildcardRegex("[*]{0,2}[0-9]{2,4}").matches(next) ||
											wildcardRegex("[0-9]{1}[*]{1}[0-9]{2}").matches(next) ||
											wildcardRegex("[A-Z]{1}[*]{1}[0-9]{3}").matches(next) ||
											wildcardRegex("[0-9]{1}[*]{2}[0-9]{3}").matches(next)

								if (nextLooksLikeCard) token else "%DESCRIPTION%"
							}

							"%SUM%", "%COMMISSION%", "%BALANCE%" -> {
								if (hasNonNumericChars(next)) {
									if (getCurrencyId(next, currencies) == null) "%DESCRIPTION%"
									else if (!next.matches(Regex("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*$")) &&
										words.getOrNull(wordIndex - 1)
											?.matches(Regex("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*$")) == false
									) "%DESCRIPTION%"
									else token
								} else {
									if (next.matches(Regex("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*$")) &&
										hasAmountAhead(wordIndex, words, currencies)
									) token
									else "%DESCRIPTION%"
								}
							}

							"%TIME%" -> {
								if (wildcardRegex("\\d{1,2}:\\d{1,2}:?\\d{1,2}").matches(next)) token
								else "%DESCRIPTION%"
							}

							"%DATE%" -> {
								if (dateFormats.any { matchesDateFormat(it, next) }) token
								else "%DESCRIPTION%"
							}

							else -> "%DESCRIPTION%"
						}
					}
				}
				// This is reached when there is no next word or token, or when the next word is a
				// literal token.
				return token
			}

			"%SUM%", "%COMMISSION%", "%BALANCE%" -> {

				// A non-numeric word in an amount slot must be a known currency and is returned as
				// %CURRENCY%, not as the slot's token. A bare currency word is refused when the
				// word before it exists and has no digit, so "100 руб" succeeds at "руб", and a
				// word at index 0 is never refused this way.
				if (hasNonNumericChars(word)) {
					if (getCurrencyId(word, currencies) == null) return "%DESCRIPTION%"
					if (!word.containsDigit() && words.getOrNull(wordIndex - 1)?.containsDigit() == false
					) {
						return "%DESCRIPTION%"
					}
					return "%CURRENCY%"
				}

				// A numeric word counts as an amount only if a currency follows the run of
				// numbers, as in "1 500,00 RUB" at "1".
				val isValidNumber =
					word.matches(Regex("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*$")) &&
							hasAmountAhead(wordIndex, words, currencies)

				return if (isValidNumber) token else "%DESCRIPTION%"
			}

			else -> return "%DESCRIPTION%"
		}
	}

	fun isDescriptionWord(
		dateFormats: List<String>,
		words: Array<String>,
		currencies: ArrayList<CurrencyList>,
		wordIndex: Int,
		tokens: Array<String>,
		tokenIndex: Int
	): Boolean = classifyWord(dateFormats, words, currencies, wordIndex, tokens, tokenIndex) ==
			"%DESCRIPTION%"

	/* --------------------------------
	 * Misc helpers
	 * -------------------------------- */

	fun hasNonNumericChars(text: String): Boolean =
		text.any { !it.isDigit() && it != '.' && it != ',' && it != '-' && it != '+' && it != '\'' }

	/**
	 * Padding with .* turns matches() into a search anywhere in the string, but '.' does not cross
	 * line breaks, so a match must lie on one line.
	 */
	fun wildcardRegex(s: String): Regex = (".*$s.*").toRegex()

	// Returns false when the text contains one of the app's exception strings
	fun isNotExcluded(context: Context, text: String): Boolean {
		// The context is cast to HBApp, so any other Context type throws ClassCastException.
		for (exception in (context as HBApp).getExceptions()) {
			if (text.contains(exception)) return false
		}
		return true
	}

	fun matchesDateFormat(dateFormat: String, word: String): Boolean {
		// The separator is the first character left after removing d, M and y, so "dd.MM.yyyy"
		// gives "." and builds \d{2}\.\d{2}\.\d{4}. A format made only of those letters leaves
		// nothing, and indexing [0] then throws.
		val separator = dateFormat
			.replace("[dMy]".toRegex(), "")[0]
			.toString()

		val parts = dateFormat.split(separator)
		val builder = StringBuilder()

		parts.forEachIndexed { index, part ->
			builder.append("\\d{${part.length}}")
			if (index != parts.lastIndex) {
				builder.append("\\").append(separator)
			}
		}
		return wildcardRegex(builder.toString()).matches(word)
	}

	/**
	 * This follows the same rule that classifyWord applies inline: a word with non-numeric
	 * characters must be a known currency, and any other word must fit the loose number pattern.
	 */
	fun isCurrencyOrNumber(
		word: String,
		currencies: ArrayList<CurrencyList>
	): Boolean {

		if (hasNonNumericChars(word)) {
			return getCurrencyId(word, currencies) != null
		}

		val numberRegex =
			Pattern.compile("^[+-.]?\\d*[.,]?\\d*[.,]?\\d*$")

		return numberRegex.matcher(word).matches()
	}
}

/* ============================================================
 * Extensions
 * ============================================================ */

private fun String.containsDigit(): Boolean =
	this.matches(Regex(".*\\d.*"))
