package de.weldetia.zennolin.database;

import static de.weldetia.zennolin.start.SignedInPhone.idleUntil;
import static org.junit.Assert.assertEquals;

import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.user.UserSettings;
import de.zennolin.messenger.ui_helpers.AppInitHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The app's company store: the companies it keeps between starts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CompanyStoreTest {

    static Company company(String name) throws Exception {
        return new Company(new ServerJsonObject("{\"id\": 7, \"name\": \"" + name + "\"}"));
    }

    @Test
    public void aRenamedCompanyIsStoredWithEncryptionOff() throws Exception {
        idleUntil(AppInitHelper.INSTANCE::getInitFinished);
        Settings.getInstance().getUserSettings().applyRemoteSettings(new UserSettings(new ServerJsonObject("{\"encryption\": false}")));
        CompanyDatabaseUtils store = new CompanyDatabaseUtils();
        store.insertOrUpdateCompanies(List.of(company("Beispiel GmbH")));
        store.insertOrUpdateCompanies(List.of(company("Beispiel AG")));
        assertEquals("Beispiel AG", store.getCompanies().get(0).getName());
    }
}
