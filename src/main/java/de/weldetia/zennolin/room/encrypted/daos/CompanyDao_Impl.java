/*
 * Maps Company_Room entities, including a Manager stored in thirteen columns of the same row, to
 * and from rows of the COMPANIES table using Room's adapters and query helpers. Writes bind each
 * entity field to a numbered SQL parameter: Booleans become 0 or 1, and dates, feature lists and
 * role lists pass through one shared RoomConverters instance. Reads reverse that mapping column by
 * column from a Cursor. Every write runs inside a database transaction, so a batch either commits
 * whole or rolls back, and each blocking write first asserts that it is not inside a suspending
 * transaction. The two observe methods return Flows that re-query whenever COMPANIES changes, and
 * getAll and getById hand those Flows to CompanyRelations to produce FullCompany values.
 */
package de.weldetia.zennolin.room.encrypted.daos;

import android.database.Cursor;
import androidx.room.EntityUpsertionAdapter;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.weldetia.zennolin.room.encrypted.RoomConverters;
import de.weldetia.zennolin.room.encrypted.entities.Company_Room;
import de.weldetia.zennolin.room.encrypted.entities.FullCompany;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.company.Manager;
import de.weldetia.zennolin_api.model.enums.CompanyFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All adapters and the shared delete statement are created against the RoomDatabase passed to the
 * constructor, so an instance works only with that database.
 */
public final class CompanyDao_Impl implements CompanyDao {
  /**
   * Every adapter, statement and query here runs against this database, and every write method
   * begins and ends its transaction on it directly.
   */
  private final RoomDatabase database;

  /**
   * Used by insert, insertCollection and both insertCompanies overloads. Its INSERT OR REPLACE
   * removes a row that conflicts on a key or unique column and writes the new row in its place.
   * Inserting a known company therefore overwrites every column instead of failing.
   */
  private final EntityInsertionAdapter<Company_Room> insertionAdapter;

  /**
   * The one converter instance shared by all bind methods and read callables. It turns APIDate
   * values into Long, and feature and role lists into String, and converts them back on reads.
   */
  private final RoomConverters converters = new RoomConverters();

  /**
   * Used by delete and deleteCollection. It matches rows by company_id alone.
   */
  private final EntityDeletionOrUpdateAdapter<Company_Room> deletionAdapter;

  /**
   * Used by update and updateCollection. It rewrites all 31 columns of the row whose company_id
   * equals the entity's own company_id.
   */
  private final EntityDeletionOrUpdateAdapter<Company_Room> updateAdapter;

  /**
   * Used by both upsert overloads. It pairs a plain INSERT with the same UPDATE that updateAdapter
   * runs.
   */
  private final EntityUpsertionAdapter<Company_Room> __upsertionAdapterOfCompany_Room;

  /**
   * Backs deleteCompany. This SharedSQLiteStatement hands out one compiled statement, and every
   * caller must release it after use.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Builds all adapters here. None of them touches the database until a DAO method uses it.
   */
  public CompanyDao_Impl(RoomDatabase __db) {
    this.database = __db;
    // Adapter for plain inserts. Its bind method defines the parameter-to-column mapping that the
    // other three bind methods repeat.
    this.insertionAdapter = new EntityInsertionAdapter<Company_Room>(__db) {
      @Override
      public String createQuery() {
        // The 31 column names are listed in the order of the parameter indexes used by bind.
        // Adding or moving a column means changing this SQL, all four bind methods and both
        // readers together. The Manager fields take columns 19 to 31 (`id` through `lastLogin`).
        // `company_quota` holds the company's quota, while `quota` belongs to the Manager.
        return "INSERT OR REPLACE INTO `COMPANIES` (`company_id`,`name`,`company_quota`,`maxUsers`,`onlinePayment`,`freemium`,`logo`,`logoURL`,`userCount`,`createdUserCount`,`features`,`provider`,`domain`,`unreadMessages`,`timeJoined`,`membershipExpiry`,`deactivated`,`roles`,`id`,`notifications`,`language`,`quota`,`firstName`,`lastName`,`socketID`,`email`,`image`,`emailValidated`,`active`,`deleted`,`lastLogin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company_Room value) {
        // Index 1 is company_id, the key that the delete and update adapters match on. It is bound
        // without a null check, so every entity must supply it.
        stmt.bindLong(1, value.getCompanyId());
        // A nullable string binds SQL NULL rather than an empty string, so the readers can hand
        // back null for it.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The company-level quota goes into `company_quota` at index 3, not into the Manager's
        // `quota` at index 22.
        stmt.bindLong(3, value.getQuota());
        stmt.bindLong(4, value.getMaxUsers());
        // Tri-state Boolean: null binds NULL, true binds 1 and false binds 0. The readers turn
        // these back into the same three states.
        final Integer _tmp = value.getOnlinePayment() == null ? null : (value.getOnlinePayment() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // Encoded the same way as onlinePayment: null, 1 or 0.
        final Integer _tmp_1 = value.getFreemium() == null ? null : (value.getFreemium() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getLogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogo());
        }
        if (value.getLogoURL() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogoURL());
        }
        stmt.bindLong(9, value.getUserCount());
        stmt.bindLong(10, value.getCreatedUserCount());
        // The whole feature list is stored as one string built by the converter. If the converter
        // returns null, the column is left NULL.
        final String _tmp_2 = converters.companyFeaturesToString(value.getFeatures());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getProvider() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvider());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDomain());
        }
        // Counters such as the unread message count are primitives and are always bound, never
        // NULL.
        stmt.bindLong(14, value.getUnreadMessages());
        // Each date goes through converters.dateToLong. A null result stores NULL, and on reads
        // that NULL is handed back to longToApiDate.
        final Long _tmp_3 = converters.dateToLong(value.getTimeJoined());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = converters.dateToLong(value.getMembershipExpiry());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final Long _tmp_5 = converters.dateToLong(value.getDeactivated());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        // The role list is joined into one string here and split again by splitStrings on reads.
        // Both converter methods must agree on the format, or roles come back altered.
        final String _tmp_6 = converters.joinStrings(value.getRoles());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        // The Manager is embedded: its fields fill columns 19 to 31 of this same row rather than a
        // separate table.
        final Manager _tmpManager = value.getManager();
        if (_tmpManager != null) {
          // The four numeric Manager fields bind without null checks, so a present Manager always
          // writes non-NULL `id`, `notifications`, `language` and `quota`. The readers rely on
          // this to tell a present Manager from an absent one.
          stmt.bindLong(19, _tmpManager.getManagerId());
          stmt.bindLong(20, _tmpManager.getNotifications());
          stmt.bindLong(21, _tmpManager.getLanguage());
          stmt.bindLong(22, _tmpManager.getQuota());
          if (_tmpManager.getFirstName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpManager.getFirstName());
          }
          if (_tmpManager.getLastName() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpManager.getLastName());
          }
          if (_tmpManager.getSocketId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpManager.getSocketId());
          }
          if (_tmpManager.getEmail() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpManager.getEmail());
          }
          if (_tmpManager.getImage() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpManager.getImage());
          }
          // Manager dates use the same dateToLong conversion as the company dates.
          final Long _tmp_7 = converters.dateToLong(_tmpManager.getEmailValidated());
          if (_tmp_7 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_7);
          }
          final Long _tmp_8 = converters.dateToLong(_tmpManager.getActive());
          if (_tmp_8 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_8);
          }
          final Long _tmp_9 = converters.dateToLong(_tmpManager.getDeleted());
          if (_tmp_9 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_9);
          }
          final Long _tmp_10 = converters.dateToLong(_tmpManager.getLastLogin());
          if (_tmp_10 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_10);
          }
        } else {
          // With no Manager, all 13 embedded columns become NULL. The readers then see all 13 as
          // NULL and return a null Manager, so a null Manager survives the round trip.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
    // Adapter for deleting by key. Only the entity's id matters here.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Company_Room>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `COMPANIES` WHERE `company_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company_Room value) {
        // Only company_id is bound. A row with that id is removed whatever its other columns hold,
        // and an id with no row removes nothing and raises no error.
        stmt.bindLong(1, value.getCompanyId());
      }
    };
    // Adapter for updates. Its bind method fills 32 parameters: 31 new values plus the row key.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Company_Room>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT means a constraint conflict makes SQLite abort this statement with an
        // error. The transaction in update or updateCollection then ends without being marked
        // successful, so the whole batch rolls back.
        return "UPDATE OR ABORT `COMPANIES` SET `company_id` = ?,`name` = ?,`company_quota` = ?,`maxUsers` = ?,`onlinePayment` = ?,`freemium` = ?,`logo` = ?,`logoURL` = ?,`userCount` = ?,`createdUserCount` = ?,`features` = ?,`provider` = ?,`domain` = ?,`unreadMessages` = ?,`timeJoined` = ?,`membershipExpiry` = ?,`deactivated` = ?,`roles` = ?,`id` = ?,`notifications` = ?,`language` = ?,`quota` = ?,`firstName` = ?,`lastName` = ?,`socketID` = ?,`email` = ?,`image` = ?,`emailValidated` = ?,`active` = ?,`deleted` = ?,`lastLogin` = ? WHERE `company_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company_Room value) {
        // Indexes 1 to 31 follow exactly the same mapping as the insertion adapter's bind. Any
        // column change must be made in both places.
        stmt.bindLong(1, value.getCompanyId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getQuota());
        stmt.bindLong(4, value.getMaxUsers());
        final Integer _tmp = value.getOnlinePayment() == null ? null : (value.getOnlinePayment() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1 = value.getFreemium() == null ? null : (value.getFreemium() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getLogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogo());
        }
        if (value.getLogoURL() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogoURL());
        }
        stmt.bindLong(9, value.getUserCount());
        stmt.bindLong(10, value.getCreatedUserCount());
        final String _tmp_2 = converters.companyFeaturesToString(value.getFeatures());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getProvider() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvider());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDomain());
        }
        stmt.bindLong(14, value.getUnreadMessages());
        final Long _tmp_3 = converters.dateToLong(value.getTimeJoined());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = converters.dateToLong(value.getMembershipExpiry());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final Long _tmp_5 = converters.dateToLong(value.getDeactivated());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        final String _tmp_6 = converters.joinStrings(value.getRoles());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        // The Manager is handled as in the insertion bind: its values, or thirteen NULLs, go into
        // indexes 19 to 31.
        final Manager _tmpManager = value.getManager();
        if (_tmpManager != null) {
          stmt.bindLong(19, _tmpManager.getManagerId());
          stmt.bindLong(20, _tmpManager.getNotifications());
          stmt.bindLong(21, _tmpManager.getLanguage());
          stmt.bindLong(22, _tmpManager.getQuota());
          if (_tmpManager.getFirstName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpManager.getFirstName());
          }
          if (_tmpManager.getLastName() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpManager.getLastName());
          }
          if (_tmpManager.getSocketId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpManager.getSocketId());
          }
          if (_tmpManager.getEmail() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpManager.getEmail());
          }
          if (_tmpManager.getImage() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpManager.getImage());
          }
          final Long _tmp_7 = converters.dateToLong(_tmpManager.getEmailValidated());
          if (_tmp_7 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_7);
          }
          final Long _tmp_8 = converters.dateToLong(_tmpManager.getActive());
          if (_tmp_8 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_8);
          }
          final Long _tmp_9 = converters.dateToLong(_tmpManager.getDeleted());
          if (_tmp_9 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_9);
          }
          final Long _tmp_10 = converters.dateToLong(_tmpManager.getLastLogin());
          if (_tmp_10 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_10);
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The WHERE key comes from the same getter as index 1. An update therefore never moves a
        // row to another company_id, and an entity whose id has no row updates nothing.
        stmt.bindLong(32, value.getCompanyId());
      }
    };
    // Shared statement for deleteCompany. It is compiled from this SQL and reused across calls
    // while not in use.
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares identifiers without regard to case, so COMPANY_ID here names the same
        // column as company_id in the adapters.
        final String _query = "DELETE FROM COMPANIES WHERE COMPANY_ID = ?";
        return _query;
      }
    };
    // EntityUpsertionAdapter first runs the insert adapter for each entity. If that insert fails
    // with a unique-constraint violation, it runs the update adapter for the same entity instead.
    this.__upsertionAdapterOfCompany_Room = new EntityUpsertionAdapter<Company_Room>(new EntityInsertionAdapter<Company_Room>(__db) {
      @Override
      public String createQuery() {
        // This INSERT has no OR REPLACE, so a conflicting row makes it throw. That exception is
        // what lets the upsertion adapter fall back to the UPDATE below rather than deleting and
        // rewriting the row.
        return "INSERT INTO `COMPANIES` (`company_id`,`name`,`company_quota`,`maxUsers`,`onlinePayment`,`freemium`,`logo`,`logoURL`,`userCount`,`createdUserCount`,`features`,`provider`,`domain`,`unreadMessages`,`timeJoined`,`membershipExpiry`,`deactivated`,`roles`,`id`,`notifications`,`language`,`quota`,`firstName`,`lastName`,`socketID`,`email`,`image`,`emailValidated`,`active`,`deleted`,`lastLogin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company_Room value) {
        // Same 31-parameter mapping as the insertion adapter's bind.
        stmt.bindLong(1, value.getCompanyId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getQuota());
        stmt.bindLong(4, value.getMaxUsers());
        final Integer _tmp = value.getOnlinePayment() == null ? null : (value.getOnlinePayment() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1 = value.getFreemium() == null ? null : (value.getFreemium() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getLogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogo());
        }
        if (value.getLogoURL() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogoURL());
        }
        stmt.bindLong(9, value.getUserCount());
        stmt.bindLong(10, value.getCreatedUserCount());
        final String _tmp_2 = converters.companyFeaturesToString(value.getFeatures());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getProvider() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvider());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDomain());
        }
        stmt.bindLong(14, value.getUnreadMessages());
        final Long _tmp_3 = converters.dateToLong(value.getTimeJoined());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = converters.dateToLong(value.getMembershipExpiry());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final Long _tmp_5 = converters.dateToLong(value.getDeactivated());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        final String _tmp_6 = converters.joinStrings(value.getRoles());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        // The Manager is written to columns 19 to 31, or all of them are set NULL when it is
        // absent, as in the other bind methods.
        final Manager _tmpManager = value.getManager();
        if (_tmpManager != null) {
          stmt.bindLong(19, _tmpManager.getManagerId());
          stmt.bindLong(20, _tmpManager.getNotifications());
          stmt.bindLong(21, _tmpManager.getLanguage());
          stmt.bindLong(22, _tmpManager.getQuota());
          if (_tmpManager.getFirstName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpManager.getFirstName());
          }
          if (_tmpManager.getLastName() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpManager.getLastName());
          }
          if (_tmpManager.getSocketId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpManager.getSocketId());
          }
          if (_tmpManager.getEmail() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpManager.getEmail());
          }
          if (_tmpManager.getImage() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpManager.getImage());
          }
          final Long _tmp_7 = converters.dateToLong(_tmpManager.getEmailValidated());
          if (_tmp_7 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_7);
          }
          final Long _tmp_8 = converters.dateToLong(_tmpManager.getActive());
          if (_tmp_8 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_8);
          }
          final Long _tmp_9 = converters.dateToLong(_tmpManager.getDeleted());
          if (_tmp_9 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_9);
          }
          final Long _tmp_10 = converters.dateToLong(_tmpManager.getLastLogin());
          if (_tmp_10 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_10);
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    }, new EntityDeletionOrUpdateAdapter<Company_Room>(__db) {
      @Override
      public String createQuery() {
        // Same UPDATE as updateAdapter, matching on company_id. It runs only for entities whose
        // insert hit a unique conflict.
        return "UPDATE OR ABORT `COMPANIES` SET `company_id` = ?,`name` = ?,`company_quota` = ?,`maxUsers` = ?,`onlinePayment` = ?,`freemium` = ?,`logo` = ?,`logoURL` = ?,`userCount` = ?,`createdUserCount` = ?,`features` = ?,`provider` = ?,`domain` = ?,`unreadMessages` = ?,`timeJoined` = ?,`membershipExpiry` = ?,`deactivated` = ?,`roles` = ?,`id` = ?,`notifications` = ?,`language` = ?,`quota` = ?,`firstName` = ?,`lastName` = ?,`socketID` = ?,`email` = ?,`image` = ?,`emailValidated` = ?,`active` = ?,`deleted` = ?,`lastLogin` = ? WHERE `company_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company_Room value) {
        // Parameters 1 to 31 carry the new values, and parameter 32 at the end selects the row.
        stmt.bindLong(1, value.getCompanyId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getQuota());
        stmt.bindLong(4, value.getMaxUsers());
        final Integer _tmp = value.getOnlinePayment() == null ? null : (value.getOnlinePayment() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1 = value.getFreemium() == null ? null : (value.getFreemium() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getLogo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogo());
        }
        if (value.getLogoURL() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLogoURL());
        }
        stmt.bindLong(9, value.getUserCount());
        stmt.bindLong(10, value.getCreatedUserCount());
        final String _tmp_2 = converters.companyFeaturesToString(value.getFeatures());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getProvider() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvider());
        }
        if (value.getDomain() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDomain());
        }
        stmt.bindLong(14, value.getUnreadMessages());
        final Long _tmp_3 = converters.dateToLong(value.getTimeJoined());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4 = converters.dateToLong(value.getMembershipExpiry());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        final Long _tmp_5 = converters.dateToLong(value.getDeactivated());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        final String _tmp_6 = converters.joinStrings(value.getRoles());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        final Manager _tmpManager = value.getManager();
        if (_tmpManager != null) {
          stmt.bindLong(19, _tmpManager.getManagerId());
          stmt.bindLong(20, _tmpManager.getNotifications());
          stmt.bindLong(21, _tmpManager.getLanguage());
          stmt.bindLong(22, _tmpManager.getQuota());
          if (_tmpManager.getFirstName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpManager.getFirstName());
          }
          if (_tmpManager.getLastName() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpManager.getLastName());
          }
          if (_tmpManager.getSocketId() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpManager.getSocketId());
          }
          if (_tmpManager.getEmail() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpManager.getEmail());
          }
          if (_tmpManager.getImage() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpManager.getImage());
          }
          final Long _tmp_7 = converters.dateToLong(_tmpManager.getEmailValidated());
          if (_tmp_7 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_7);
          }
          final Long _tmp_8 = converters.dateToLong(_tmpManager.getActive());
          if (_tmp_8 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_8);
          }
          final Long _tmp_9 = converters.dateToLong(_tmpManager.getDeleted());
          if (_tmp_9 == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_9);
          }
          final Long _tmp_10 = converters.dateToLong(_tmpManager.getLastLogin());
          if (_tmp_10 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_10);
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // The row key is bound from the entity's own id. An upsert therefore updates only the row
        // that the failed insert collided with when that collision was on company_id.
        stmt.bindLong(32, value.getCompanyId());
      }
    });
  }

  /**
   * Suspending insert. The Object result is either Unit or the coroutine suspension marker, and
   * the continuation resumes the caller once the write has finished.
   */
  @Override
  public Object insertCompanies(final Collection<? extends Company_Room> list,
      final Continuation<? super Unit> continuation) {
    // Passing true makes Room run this callable as a transaction on its transaction executor, away
    // from the caller's thread.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws for any entity, setTransactionSuccessful is skipped and
        // endTransaction rolls back every row of the batch. An empty collection commits with
        // nothing written.
        database.beginTransaction();
        try {
          insertionAdapter.insert(list);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Array form of the suspending insert, with the same transaction and replace semantics as the
   * collection form.
   */
  @Override
  public Object insertCompanies(final Company_Room[] array,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          insertionAdapter.insert(array);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Emits the company with this id, then a fresh copy after each change to COMPANIES, or null
   * while no row has the id.
   */
  @Override
  public Flow<Company_Room> observeCompanyById(final long id) {
    final String _sql = "SELECT * FROM COMPANIES WHERE COMPANY_ID = ?";
    // The statement comes from Room's shared query pool with room for one argument and is bound
    // once here. Every re-run of the Flow reuses this binding, so the id stays fixed for the
    // Flow's lifetime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // createFlow re-runs the callable whenever the COMPANIES table is reported changed and emits
    // each result. The argument false means the query itself is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[]{"COMPANIES"}, new Callable<Company_Room>() {
      @Override
      public Company_Room call() throws Exception {
        // The cursor is closed in the finally block on every path, including when a converter
        // throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. getColumnIndexOrThrow throws if a
          // column is missing, so a schema mismatch surfaces as an exception in the Flow rather
          // than as wrong values.
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "company_quota");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUsers");
          final int _cursorIndexOfOnlinePayment = CursorUtil.getColumnIndexOrThrow(_cursor, "onlinePayment");
          final int _cursorIndexOfFreemium = CursorUtil.getColumnIndexOrThrow(_cursor, "freemium");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfLogoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "logoURL");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
          final int _cursorIndexOfCreatedUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserCount");
          final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessages");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfMembershipExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipExpiry");
          final int _cursorIndexOfDeactivated = CursorUtil.getColumnIndexOrThrow(_cursor, "deactivated");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "quota");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfEmailValidated = CursorUtil.getColumnIndexOrThrow(_cursor, "emailValidated");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
          final Company_Room _result;
          // Only the first row is read. When no company has this id, the result is null instead of
          // an error.
          if (_cursor.moveToFirst()) {
            final long _tmpCompanyId;
            // Primitive columns are read without an isNull check; only the nullable ones are
            // tested first.
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpCompanyQuota;
            _tmpCompanyQuota = _cursor.getLong(_cursorIndexOfCompanyQuota);
            final int _tmpMaxUsers;
            _tmpMaxUsers = _cursor.getInt(_cursorIndexOfMaxUsers);
            final Boolean _tmpOnlinePayment;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOnlinePayment)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOnlinePayment);
            }
            // Reverses the 0/1 encoding: NULL gives null, 0 gives false, and any other value gives
            // true. A stored 2, for example, reads back as true.
            _tmpOnlinePayment = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpFreemium;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFreemium)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfFreemium);
            }
            _tmpFreemium = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            final String _tmpLogoURL;
            if (_cursor.isNull(_cursorIndexOfLogoURL)) {
              _tmpLogoURL = null;
            } else {
              _tmpLogoURL = _cursor.getString(_cursorIndexOfLogoURL);
            }
            final long _tmpUserCount;
            _tmpUserCount = _cursor.getLong(_cursorIndexOfUserCount);
            final long _tmpCreatedUserCount;
            _tmpCreatedUserCount = _cursor.getLong(_cursorIndexOfCreatedUserCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFeatures)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
            }
            final List<CompanyFeature> _tmpFeatures;
            // A NULL features column reaches toCompanyFeatures as null. What that returns is up to
            // RoomConverters.
            _tmpFeatures = converters.toCompanyFeatures(_tmp_2);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            final String _tmpDomain;
            if (_cursor.isNull(_cursorIndexOfDomain)) {
              _tmpDomain = null;
            } else {
              _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            }
            final int _tmpUnreadMessages;
            _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            // longToApiDate receives null for a NULL column, mirroring what dateToLong produced on
            // the write.
            _tmpTimeJoined = converters.longToApiDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMembershipExpiry)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfMembershipExpiry);
            }
            final APIDate _tmpMembershipExpiry;
            _tmpMembershipExpiry = converters.longToApiDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeactivated)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfDeactivated);
            }
            final APIDate _tmpDeactivated;
            _tmpDeactivated = converters.longToApiDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoles)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoles);
            }
            final List<String> _tmpRoles;
            // The roles string is split back into a list with the converter that pairs with
            // joinStrings.
            _tmpRoles = converters.splitStrings(_tmp_6);
            final Manager _tmpManager;
            // A Manager is built unless all 13 embedded columns are NULL. A Manager written by
            // this class always stores its four numeric fields, so it reads back as a Manager even
            // if its strings and dates are null. For example, a Manager with id 0 and no names
            // stores 0 in `id`, not NULL, so this test passes and a Manager is built. A row
            // written without a Manager reads back with null.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNotifications) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfQuota) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfSocketId) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmailValidated) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfLastLogin))) {
              // Manager is filled through its no-argument constructor and setters, while
              // Company_Room receives all of its fields through its constructor.
              _tmpManager = new Manager();
              final long _tmpManagerId;
              _tmpManagerId = _cursor.getLong(_cursorIndexOfId);
              _tmpManager.setManagerId(_tmpManagerId);
              final int _tmpNotifications;
              _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
              _tmpManager.setNotifications(_tmpNotifications);
              final int _tmpLanguage;
              _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
              _tmpManager.setLanguage(_tmpLanguage);
              final long _tmpQuota;
              _tmpQuota = _cursor.getLong(_cursorIndexOfQuota);
              _tmpManager.setQuota(_tmpQuota);
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              _tmpManager.setFirstName(_tmpFirstName);
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              _tmpManager.setLastName(_tmpLastName);
              final String _tmpSocketId;
              if (_cursor.isNull(_cursorIndexOfSocketId)) {
                _tmpSocketId = null;
              } else {
                _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
              }
              _tmpManager.setSocketId(_tmpSocketId);
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              _tmpManager.setEmail(_tmpEmail);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              _tmpManager.setImage(_tmpImage);
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfEmailValidated)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfEmailValidated);
              }
              final APIDate _tmpEmailValidated;
              _tmpEmailValidated = converters.longToApiDate(_tmp_7);
              _tmpManager.setEmailValidated(_tmpEmailValidated);
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfActive);
              }
              final APIDate _tmpActive;
              _tmpActive = converters.longToApiDate(_tmp_8);
              _tmpManager.setActive(_tmpActive);
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfDeleted);
              }
              final APIDate _tmpDeleted;
              _tmpDeleted = converters.longToApiDate(_tmp_9);
              _tmpManager.setDeleted(_tmpDeleted);
              final Long _tmp_10;
              if (_cursor.isNull(_cursorIndexOfLastLogin)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getLong(_cursorIndexOfLastLogin);
              }
              final APIDate _tmpLastLogin;
              _tmpLastLogin = converters.longToApiDate(_tmp_10);
              _tmpManager.setLastLogin(_tmpLastLogin);
            } else {
              _tmpManager = null;
            }
            // The constructor's argument order differs from the column order: the Manager comes
            // third, right after the name. This call must change together with Company_Room's
            // constructor.
            _result = new Company_Room(_tmpCompanyId,_tmpName,_tmpManager,_tmpCompanyQuota,_tmpMaxUsers,_tmpOnlinePayment,_tmpFreemium,_tmpLogo,_tmpLogoURL,_tmpUserCount,_tmpCreatedUserCount,_tmpFeatures,_tmpProvider,_tmpDomain,_tmpUnreadMessages,_tmpTimeJoined,_tmpMembershipExpiry,_tmpDeactivated,_tmpRoles);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is finalized, which happens after the
      // Flow and everything holding it have let it go.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits every company row as a list, then a fresh list after each change to COMPANIES.
   */
  @Override
  public Flow<List<Company_Room>> observeCompanies() {
    final String _sql = "SELECT * FROM COMPANIES";
    // No arguments are bound, so the same pooled statement serves every re-run unchanged.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(database, false, new String[]{"COMPANIES"}, new Callable<List<Company_Room>>() {
      @Override
      public List<Company_Room> call() throws Exception {
        // Each run opens a new cursor over the whole table, and the finally block closes it.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "company_quota");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "maxUsers");
          final int _cursorIndexOfOnlinePayment = CursorUtil.getColumnIndexOrThrow(_cursor, "onlinePayment");
          final int _cursorIndexOfFreemium = CursorUtil.getColumnIndexOrThrow(_cursor, "freemium");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfLogoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "logoURL");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
          final int _cursorIndexOfCreatedUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUserCount");
          final int _cursorIndexOfFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, "features");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final int _cursorIndexOfUnreadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMessages");
          final int _cursorIndexOfTimeJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "timeJoined");
          final int _cursorIndexOfMembershipExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipExpiry");
          final int _cursorIndexOfDeactivated = CursorUtil.getColumnIndexOrThrow(_cursor, "deactivated");
          final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfQuota = CursorUtil.getColumnIndexOrThrow(_cursor, "quota");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfSocketId = CursorUtil.getColumnIndexOrThrow(_cursor, "socketID");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfEmailValidated = CursorUtil.getColumnIndexOrThrow(_cursor, "emailValidated");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLogin");
          // The list is presized to the row count. An empty table emits an empty list, never null.
          final List<Company_Room> _result = new ArrayList<Company_Room>(_cursor.getCount());
          // The loop starts before the first row and visits each row once. The query has no ORDER
          // BY, so the list order is whatever SQLite returns.
          while (_cursor.moveToNext()) {
            final Company_Room _item;
            final long _tmpCompanyId;
            _tmpCompanyId = _cursor.getLong(_cursorIndexOfCompanyId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final long _tmpCompanyQuota;
            _tmpCompanyQuota = _cursor.getLong(_cursorIndexOfCompanyQuota);
            final int _tmpMaxUsers;
            _tmpMaxUsers = _cursor.getInt(_cursorIndexOfMaxUsers);
            final Boolean _tmpOnlinePayment;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfOnlinePayment)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfOnlinePayment);
            }
            _tmpOnlinePayment = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpFreemium;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFreemium)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfFreemium);
            }
            _tmpFreemium = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            final String _tmpLogoURL;
            if (_cursor.isNull(_cursorIndexOfLogoURL)) {
              _tmpLogoURL = null;
            } else {
              _tmpLogoURL = _cursor.getString(_cursorIndexOfLogoURL);
            }
            final long _tmpUserCount;
            _tmpUserCount = _cursor.getLong(_cursorIndexOfUserCount);
            final long _tmpCreatedUserCount;
            _tmpCreatedUserCount = _cursor.getLong(_cursorIndexOfCreatedUserCount);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFeatures)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfFeatures);
            }
            final List<CompanyFeature> _tmpFeatures;
            _tmpFeatures = converters.toCompanyFeatures(_tmp_2);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            final String _tmpDomain;
            if (_cursor.isNull(_cursorIndexOfDomain)) {
              _tmpDomain = null;
            } else {
              _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            }
            final int _tmpUnreadMessages;
            _tmpUnreadMessages = _cursor.getInt(_cursorIndexOfUnreadMessages);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfTimeJoined)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfTimeJoined);
            }
            final APIDate _tmpTimeJoined;
            _tmpTimeJoined = converters.longToApiDate(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfMembershipExpiry)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfMembershipExpiry);
            }
            final APIDate _tmpMembershipExpiry;
            _tmpMembershipExpiry = converters.longToApiDate(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeactivated)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfDeactivated);
            }
            final APIDate _tmpDeactivated;
            _tmpDeactivated = converters.longToApiDate(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoles)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoles);
            }
            final List<String> _tmpRoles;
            _tmpRoles = converters.splitStrings(_tmp_6);
            final Manager _tmpManager;
            // Same all-NULL test as in observeCompanyById, applied to each row on its own. One
            // company can come back with a Manager while another comes back without one.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfNotifications) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfQuota) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfSocketId) && _cursor.isNull(_cursorIndexOfEmail) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfEmailValidated) && _cursor.isNull(_cursorIndexOfActive) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfLastLogin))) {
              _tmpManager = new Manager();
              final long _tmpManagerId;
              _tmpManagerId = _cursor.getLong(_cursorIndexOfId);
              _tmpManager.setManagerId(_tmpManagerId);
              final int _tmpNotifications;
              _tmpNotifications = _cursor.getInt(_cursorIndexOfNotifications);
              _tmpManager.setNotifications(_tmpNotifications);
              final int _tmpLanguage;
              _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
              _tmpManager.setLanguage(_tmpLanguage);
              final long _tmpQuota;
              _tmpQuota = _cursor.getLong(_cursorIndexOfQuota);
              _tmpManager.setQuota(_tmpQuota);
              final String _tmpFirstName;
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpFirstName = null;
              } else {
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              }
              _tmpManager.setFirstName(_tmpFirstName);
              final String _tmpLastName;
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpLastName = null;
              } else {
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              }
              _tmpManager.setLastName(_tmpLastName);
              final String _tmpSocketId;
              if (_cursor.isNull(_cursorIndexOfSocketId)) {
                _tmpSocketId = null;
              } else {
                _tmpSocketId = _cursor.getString(_cursorIndexOfSocketId);
              }
              _tmpManager.setSocketId(_tmpSocketId);
              final String _tmpEmail;
              if (_cursor.isNull(_cursorIndexOfEmail)) {
                _tmpEmail = null;
              } else {
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
              }
              _tmpManager.setEmail(_tmpEmail);
              final String _tmpImage;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmpImage = null;
              } else {
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
              }
              _tmpManager.setImage(_tmpImage);
              final Long _tmp_7;
              if (_cursor.isNull(_cursorIndexOfEmailValidated)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getLong(_cursorIndexOfEmailValidated);
              }
              final APIDate _tmpEmailValidated;
              _tmpEmailValidated = converters.longToApiDate(_tmp_7);
              _tmpManager.setEmailValidated(_tmpEmailValidated);
              final Long _tmp_8;
              if (_cursor.isNull(_cursorIndexOfActive)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getLong(_cursorIndexOfActive);
              }
              final APIDate _tmpActive;
              _tmpActive = converters.longToApiDate(_tmp_8);
              _tmpManager.setActive(_tmpActive);
              final Long _tmp_9;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getLong(_cursorIndexOfDeleted);
              }
              final APIDate _tmpDeleted;
              _tmpDeleted = converters.longToApiDate(_tmp_9);
              _tmpManager.setDeleted(_tmpDeleted);
              final Long _tmp_10;
              if (_cursor.isNull(_cursorIndexOfLastLogin)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getLong(_cursorIndexOfLastLogin);
              }
              final APIDate _tmpLastLogin;
              _tmpLastLogin = converters.longToApiDate(_tmp_10);
              _tmpManager.setLastLogin(_tmpLastLogin);
            } else {
              _tmpManager = null;
            }
            // Same constructor argument order as the single-row reader, with the Manager third.
            _item = new Company_Room(_tmpCompanyId,_tmpName,_tmpManager,_tmpCompanyQuota,_tmpMaxUsers,_tmpOnlinePayment,_tmpFreemium,_tmpLogo,_tmpLogoURL,_tmpUserCount,_tmpCreatedUserCount,_tmpFeatures,_tmpProvider,_tmpDomain,_tmpUnreadMessages,_tmpTimeJoined,_tmpMembershipExpiry,_tmpDeactivated,_tmpRoles);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Hands the database and the all-companies Flow to CompanyRelations, which turns each emitted
   * list into FullCompany values.
   */
  @Override
  public Flow<List<FullCompany>> getAll() {
    return CompanyRelations.withRelations(database, observeCompanies());
  }

  /**
   * Hands the single-company Flow to CompanyRelations, so the id binding and the null-when-missing
   * behaviour of observeCompanyById carry through.
   */
  @Override
  public Flow<FullCompany> getById(final long id) {
    return CompanyRelations.withRelation(database, observeCompanyById(id));
  }

  /**
   * Blocking delete by id. An id with no row deletes nothing and raises no error.
   */
  @Override
  public void deleteCompany(final long id) {
    // Room throws here if this blocking call is made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins, and it holds the
    // id only until it is released below.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    _stmt.bindLong(1, id);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction on every path, including failures, so the shared statement
      // can be handed out to the next caller.
      deleteByIdStatement.release(_stmt);
    }
  }

  /**
   * Builds the statement per call with one placeholder for each id. For example, ids {3, 7} give
   * "DELETE FROM COMPANIES WHERE company_id IN (?,?)" with 3 bound at 1 and 7 at 2. With no ids
   * the list is empty, which SQLite accepts and which matches no row. Duplicate ids match their
   * row only once.
   */
  @Override
  public void deleteCompanies(final long... ids) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM COMPANIES WHERE company_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    // A new statement is compiled on each call because the number of placeholders depends on
    // ids.length.
    final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    // Binding starts at index 1 and follows the array order, one index per placeholder.
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The delete runs in a transaction, so either all listed rows go or none do.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The inverse of deleteCompanies: every row whose id is not listed is removed. For example, with
   * rows 1, 2 and 3 and arrayOfLong {2}, rows 1 and 3 are deleted. With no ids, NOT IN () is true
   * for every row, so the whole table is cleared. Listed ids that have no row are simply ignored.
   */
  @Override
  public void deleteCompaniesExcept(final long... arrayOfLong) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM COMPANIES WHERE company_id NOT IN (");
    StringUtil.appendPlaceholders(_stringBuilder, arrayOfLong.length);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call, since the placeholder count follows the array length.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : arrayOfLong) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // A failure rolls back, so the table is never left partly pruned.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns an immutable empty list; adding to it throws UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  /**
   * Blocking insert with INSERT OR REPLACE semantics. All entities are written in one transaction,
   * and an empty array commits with nothing written.
   */
  @Override
  public void insert(final Company_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of insert, with the same replace semantics and all-or-nothing transaction.
   */
  @Override
  public void insertCollection(final Collection<? extends Company_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Each entity is inserted, or updated when its insert hits a unique conflict, all in one
   * transaction. Any other failure propagates and rolls back the whole batch.
   */
  @Override
  public void upsert(final Company_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __upsertionAdapterOfCompany_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of upsert, with the same insert-then-update fallback for each entity.
   */
  @Override
  public void upsert(final Collection<? extends Company_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      __upsertionAdapterOfCompany_Room.upsert(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * handleMultiple runs the UPDATE once per entity and returns the number of changed rows. That
   * number is discarded here, so an entity whose id has no row passes silently.
   */
  @Override
  public void update(final Company_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of update. A constraint abort on any entity rolls back the updates already
   * made in this call.
   */
  @Override
  public void updateCollection(final Collection<? extends Company_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes each entity's row by company_id through handleMultiple. Entities whose id has no row
   * delete nothing.
   */
  @Override
  public void delete(final Company_Room... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Collection form of delete, run in one transaction like the array form.
   */
  @Override
  public void deleteCollection(final Collection<? extends Company_Room> entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deletionAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
