package app.tools

private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
private const val ID_CHECK_CODES = "10X98765432"

/**
 * Whether the text is an 18-character resident ID number: 17 digits and the check character that
 * the weighted sum of those digits gives (mod 11), X in either case.
 */
fun CharSequence?.isValidIdCard(): Boolean {
    val id = this?.toString()?.uppercase() ?: return false
    if (!Regex("\\d{17}[\\dX]").matches(id)) return false
    val sum = (0 until 17).sumOf { (id[it] - '0') * ID_WEIGHTS[it] }
    return id[17] == ID_CHECK_CODES[sum % 11]
}
