/*
 * Names each password rule whose status the checklist shows.
 */
package de.weldetia.zennolin.utils.password.policy

enum class PolicyType {
    MIN_LENGTH,
    LOWER_UPPERCASE,
    SPECIAL_CHARACTER,
    NUMBERS,
    NEW_PASSWORD_CONFIRMED
}
