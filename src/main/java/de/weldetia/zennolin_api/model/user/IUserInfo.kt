package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.customs.APIDate

/**
 * Extended interface for user information with additional properties.
 *
 * @property email          The email address of the user.
 * @property emailValidated When the email address was validated.
 * @property language       The language preference of the user.
 * @property lastLogin      The last login date of the user.
 * @property notifications  Whether the user gets notifications (-1 unknown, 0 no, 1 yes).
 * @property roles          The roles of the user.
 * @property userSettings   Client settings of a user.
 */
interface IUserInfo : IUser {

    var email: String?
    var emailValidated: APIDate?
    /**
     * The language is non-null; UNKNOWN stands for no preference.
     */
    var language: Language
    var lastLogin: APIDate?
    var notifications: Byte
    /**
     * A null list of roles is allowed, and implementations may treat it differently from an empty
     * list.
     */
    var roles: List<IRole>?
    var userSettings: UserSettings?
}
