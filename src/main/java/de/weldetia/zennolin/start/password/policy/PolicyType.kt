package de.weldetia.zennolin.start.password.policy

/**
 * The type of policies.
 */
enum class PolicyType {
    /**
     * Declaration order matches the order in which rules are checked and displayed.
     */
    MIN_LENGTH,
    LOWER_UPPERCASE,
    SPECIAL_CHARACTER,
    NUMBERS,
    NEW_PASSWORD_CONFIRMED,
}
