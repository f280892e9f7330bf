/*
 * Normalizes typed amounts so that they use a dot as the decimal separator. normalizeAmountList
 * splits a list into tokens and runs each one through normalizeAmount.
 */
@file:JvmName("AmountFormatter")

package app.textformat

fun normalizeAmount(amount: String?): String {
    if (amount == null) return "null"
    if (amount == "null") return amount

    // Commas become decimal points; regular and non-breaking spaces are removed
    val sb = StringBuilder(amount)
    var i = 0
    var length = sb.length
    while (i < length) {
        when (sb[i]) {
            ',' -> sb.setCharAt(i, '.')
            ' ', '\u00A0', '\u202F' -> {
                sb.deleteCharAt(i)
                // Stepping back after a deletion makes the loop re-check the character that
                // shifted into index i, so a run of spaces is fully removed.
                i--
                length--
            }

            else -> {
            }
        }
        i++
    }

    var amount = sb.toString()
    val countDots = amount.count { it == '.' }
    if (countDots > 1) {

        // Only the last dot is kept as the decimal separator
        val lastDot = amount.lastIndexOf('.')
        if (lastDot != -1) {
            val decimal = amount.substring(lastDot)
            val intact = amount.substring(0, lastDot)
                .replace(".", "")
            amount = intact + decimal
        }

    }
    return amount
}

fun normalizeAmountList(list: String?): String {
    val result: MutableList<String> = mutableListOf()
    if (list != null) {
        var item =""
        for ((index, char) in list.withIndex()) {
            item += char
            // A token ends where the next character is a space, and a trailing comma is dropped
            // from it, so "1,5, 2" yields "1,5" and " 2", joined as "1.5, 2".
            if (list.length != index + 1 && list[index + 1] == ' '){
                if(char == ','){
                    item = item.dropLast(1)
                }
                result.add(normalizeAmount(item))
                item=""
            }
            if(list.length == index + 1){
                result.add(normalizeAmount(item))
            }
        }
    }

    return result.joinToString(", ")
}
