package de.weldetia.zennolin.start.common.repos

import android.content.Context
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.login.login_storer.LoginStorerService
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.jalvirio.zennolin.stashlog.logObjectError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONArray

/**
 * Returns a flow that first emits loading and then a resource with the app that stores the credentials
 * together with all [CredentialsServiceLoginData] profiles it holds, or an error if
 *          - no app is available to save credentials
 *          - no stored credentials are available
 *          - the stored credentials list is empty
 *
 *  @see [LoginStorerService]
 */
internal fun credentialsFlow(context: Context, repository: AuthRepository): Flow<Resource<Pair<SignInApp, List<CredentialsServiceLoginData>>>> =
	flow {
		emit(Resource.loading()) // show loading

		// get all stored credentials data for all users, for more info see documentation above function
		LoginStorerService.init(context)
		val app = LoginStorerService.signInApp
		if (app == null) {
			repository.logObjectError("Couldn't find an app for storing credentials.")
			emit(Resource.error(message = "Couldn't find an app for storing credentials."))
			return@flow
		}

		val loginData = LoginStorerService.loginData
		val profilesJsonStr = loginData?.getAppData("thwApp")
		if (profilesJsonStr == null) {
			repository.logObjectError("Couldn't get data from LoginStorerService.")
			emit(Resource.error(message = "Couldn't get data from LoginStorerService."))
			return@flow
		}

		// get list of offerable login data against profiles json string
		val profilesJsonArr = JSONArray(profilesJsonStr)
		val credentialsDataList = mutableListOf<CredentialsServiceLoginData>()
		if (profilesJsonArr.length() == 0) { // no stored profiles found
			repository.logObjectError("Empty profiles json.")
			emit(Resource.error(data = app to credentialsDataList, message = "Empty profiles json."))
			return@flow
		}
		for (i in 0 until profilesJsonArr.length()) {
			val profileJsonObj = profilesJsonArr.getJSONObject(i)
			profileJsonObj?.let {
				credentialsDataList.add(CredentialsServiceLoginData(it))
			}
		}

		emit(Resource.success(app to credentialsDataList)) // success
	}
