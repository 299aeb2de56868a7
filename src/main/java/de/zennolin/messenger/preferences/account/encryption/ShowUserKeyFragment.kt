/*
 * Displays one of the user's keys as text on the encryption settings screen, choosing the key from
 * a key type passed in the arguments bundle. buildBundle writes the title and key type under the
 * same keys that readArguments reads back. bindModels then builds a ShowKeyModel for that type and
 * hands it to the data binding, whose key button copies the text to the clipboard. Public keys are
 * shown as a JWK string, while the private variant serializes both private keys into one JSON
 * export object.
 */
package de.zennolin.messenger.preferences.account.encryption

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.weldetia.zennolin.databinding.FragmentSettingsShowUserKeyBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.enums.UserKeyType
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.model.encrypt.jwk.PrivateKeyPairExportData
import de.weldetia.zennolin_api.model.encrypt.jwk.toJWKRSAKey
import de.weldetia.zennolin_api.model.encrypt.jwk.toJWKString
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UserInformation
import de.zennolin.messenger.ui_models.AppBarModel

import kotlinx.serialization.json.Json

/**
 * Shows the user's keys in the encryption settings.
 */
class ShowUserKeyFragment : TopBarBaseFragment() {
    companion object {

        /**
         * Creates a Bundle that can be used to start/create a new ShowUserKeyFragment.
         *
         * @param title the title that should be set in the app bar.
         * @param keyType the user key type that should be displayed.
         *
         * @return a Bundle used to create the ShowUserKeyFragment
         */
        @JvmStatic
        fun buildBundle(title: String, keyType: UserKeyType): FragmentCreationBundle {
            // These argument keys must match the ones read in readArguments, or the fragment falls
            // back to an empty title and UNKNOWN.
            return FragmentCreationBundle.Builder(ShowUserKeyFragment::class.java, TopBarActivity::class.java)
                .addClass(ActionBarInterface::class.java)
                .putEnum("user_key_type", keyType)
                .putString("fragment_title", title)
                .build()
        }
    }

    /**
     * The layout reads key and calls onKeyButtonClick, and both rely on keyString, which each
     * implementation assigns in its init block.
     */
    interface ShowKeyModel {
        var keyString: String

        val key: String get() = keyString

        /**
         * Copies the [keyString] to the clip board when the key button is clicked.
         */
        fun onKeyButtonClick() {
            ComponentUtils.copyToClipboard(keyString)
        }
    }

    class PublicKeyModel(keyType: KeyPairType, userInfo: UserInformation = Settings.getInstance().userInformation) : ShowKeyModel {
        override lateinit var keyString: String

        init {
            // Only ENCRYPTION and SIGNING select a stored key; any other type, such as UNKNOWN,
            // yields null.
            val publicKey = when (keyType) {
                KeyPairType.ENCRYPTION -> userInfo.encryptionPublicKey
                KeyPairType.SIGNING -> userInfo.signingPublicKey
                else -> null
            }
            // A missing key becomes the literal text "null" rather than an empty string, so
            // keyString is initialized on every path and the screen always shows something.
            keyString = publicKey?.let { key -> toJWKString(key as java.security.interfaces.RSAPublicKey) } ?: "null"
        }
    }

    class PrivateKeyModel(userInfo: UserInformation = Settings.getInstance().userInformation) : ShowKeyModel {
        override lateinit var keyString: String

        init {
            // Each private key is converted on its own, so either can be absent, and a null entry
            // is passed through to the export data.
            val encKey = userInfo.getEncryptionPrivateKey()?.let { key -> toJWKRSAKey(key) }
            val signKey = userInfo.getSigningPrivateKey()?.let { key -> toJWKRSAKey(key) }
            // Both keys go into one JSON document through the export type's serializer, so a
            // single copied string holds the encryption and signing keys together.
            keyString = Json.encodeToString(
                PrivateKeyPairExportData.serializer(),
                PrivateKeyPairExportData(encKey, signKey)
            )
        }
    }

    private var title: String = ""
    private lateinit var dataBinding: FragmentSettingsShowUserKeyBinding
    private lateinit var model: ShowKeyModel
    /**
     * readArguments must set this before bindModels reads it, otherwise the lateinit access
     * throws.
     */
    private lateinit var userKeyType: UserKeyType

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is cloned with a theme wrapper so the layout is inflated under the theme
        // currently chosen in Settings rather than the host's default.
        dataBinding = FragmentSettingsShowUserKeyBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(inflater.context, Settings.getInstance().themeSettings.themeObject.themeResId)
            ),
            container,
            false
        )
        return dataBinding.root
    }

    override fun readArguments(args: Bundle) {
        title = args.getString("fragment_title") ?: ""
        // An absent or unrecognized enum value becomes UNKNOWN instead of failing.
        userKeyType =
            FragmentCreationBundle.getEnum(args, "user_key_type", UserKeyType.values()) ?: UserKeyType.UNKNOWN
    }

    fun hasValidKeyType(): Boolean = userKeyType != UserKeyType.UNKNOWN

    override fun bindModels(view: View, context: Context) {
        model = when (userKeyType) {
            // PUBLIC_KEY is handled the same way as the public encryption key.
            UserKeyType.PUBLIC_KEY, UserKeyType.PUBLIC_ENCRYPTION_KEY -> PublicKeyModel(KeyPairType.ENCRYPTION)
            UserKeyType.PUBLIC_SIGNING_KEY -> PublicKeyModel(KeyPairType.SIGNING)
            UserKeyType.PRIVATE_KEY -> PrivateKeyModel()
            // UNKNOWN still gets a model: KeyPairType.UNKNOWN hits the else branch in
            // PublicKeyModel, so the screen shows "null".
            UserKeyType.UNKNOWN -> PublicKeyModel(KeyPairType.UNKNOWN)
        }
        dataBinding.setShowKeyModel(model)
    }
}
