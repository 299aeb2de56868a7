/*
 * Turns an Android layout resource id and its inflated root view into the matching ViewDataBinding
 * subclass. A static SparseIntArray first maps each R.layout id to a dense internal number from 1
 * to 322. getDataBinder splits those numbers into ranges of 50 and hands each one to one of seven
 * private group methods. In each group a switch checks the root view's tag string and either
 * constructs the binding or throws. A second getDataBinder overload serves layouts bound from an
 * array of root views, and two lazily initialized nested tables answer the reverse questions: BR
 * id to property name, and tag to layout id.
 */
package de.weldetia.zennolin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.databinding.ActionItemBadgeBindingImpl;
import de.weldetia.zennolin.databinding.ActivityCallBindingImpl;
import de.weldetia.zennolin.databinding.ActivityCameraBindingImpl;
import de.weldetia.zennolin.databinding.ActivityFabBindingImpl;
import de.weldetia.zennolin.databinding.ActivityLoginBindingImpl;
import de.weldetia.zennolin.databinding.ActivityMainBindingImpl;
import de.weldetia.zennolin.databinding.ActivityMediaBindingImpl;
import de.weldetia.zennolin.databinding.BottomSheetFileStorageUploadBindingImpl;
import de.weldetia.zennolin.databinding.BottomSheetSetProfileImageBindingImpl;
import de.weldetia.zennolin.databinding.BroadcastCreateSummaryBindingImpl;
import de.weldetia.zennolin.databinding.CallRingingBindingImpl;
import de.weldetia.zennolin.databinding.CallRunningBindingImpl;
import de.weldetia.zennolin.databinding.ChatActionbarBindingImpl;
import de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBindingImpl;
import de.weldetia.zennolin.databinding.ChatMessageStatusBindingImpl;
import de.weldetia.zennolin.databinding.ChatMessageStatusLayoutInputBindingImpl;
import de.weldetia.zennolin.databinding.ChatMessageStatusLayoutOutputBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageActionBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerInputBindingImpl;
import de.weldetia.zennolin.databinding.ChatViewHolderMessageRecyclerOutputBindingImpl;
import de.weldetia.zennolin.databinding.CompaniesRowDetailBindingImpl;
import de.weldetia.zennolin.databinding.DevAreaLiteFragmentBindingImpl;
import de.weldetia.zennolin.databinding.DevtestVoipFragmentBindingImpl;
import de.weldetia.zennolin.databinding.DialogCreateEventFragmentTypeBindingImpl;
import de.weldetia.zennolin.databinding.DialogCreateFragmentRepeatBindingImpl;
import de.weldetia.zennolin.databinding.DialogExportBindingImpl;
import de.weldetia.zennolin.databinding.DialogFragmentCreateFolderBindingImpl;
import de.weldetia.zennolin.databinding.DialogFragmentRenameConversationBindingImpl;
import de.weldetia.zennolin.databinding.EditInvitesHeaderBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionAddBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionAnswerDateBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionAnswerTextBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionHeaderBindingImpl;
import de.weldetia.zennolin.databinding.EditQuestionsHeaderBindingImpl;
import de.weldetia.zennolin.databinding.EndlessViewPagerBindingImpl;
import de.weldetia.zennolin.databinding.FilePreviewGeneralBindingImpl;
import de.weldetia.zennolin.databinding.FilePreviewImageBindingImpl;
import de.weldetia.zennolin.databinding.FilePreviewVideoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAboutBindingImpl;
import de.weldetia.zennolin.databinding.FragmentAudioRecordBindingImpl;
import de.weldetia.zennolin.databinding.FragmentBottomActionBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCalendarMonthBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCalendarMonthBindingLandImpl;
import de.weldetia.zennolin.databinding.FragmentCalendarYearBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChangePasswordBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatsOverviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudFileInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudOverviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudShareBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCompanyExtendMembershipBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentContactViewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCreateChannelBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCreateEventBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoDecryptBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateSuccessBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoMainBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoRecoveryBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCustomizeNotificationBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDataUsageSettingsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentDndCreateBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollAnswerDateBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollAnswerTextBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEditPollQuestionBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEmailChangeEditorBindingImpl;
import de.weldetia.zennolin.databinding.FragmentEventDetailsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentFilesBaseBindingImpl;
import de.weldetia.zennolin.databinding.FragmentFilterEventsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentFilterSelectionBindingImpl;
import de.weldetia.zennolin.databinding.FragmentGenerateLinkBindingImpl;
import de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenNewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentKeySyncCodeInputBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLockScreenBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMediaPlayerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentNotificationTypesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPdfBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPollDetailsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesDevareaBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsNewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentPreferencesSecurityBindingImpl;
import de.weldetia.zennolin.databinding.FragmentProfilImageEditorBindingImpl;
import de.weldetia.zennolin.databinding.FragmentQuotaBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRecyclerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsDisplayBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsPrivacyBindingImpl;
import de.weldetia.zennolin.databinding.FragmentStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.FragmentTextViewerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentVoipTestBindingImpl;
import de.weldetia.zennolin.databinding.FragmentWhatsNewBindingImpl;
import de.weldetia.zennolin.databinding.LayoutBottomBarBindingImpl;
import de.weldetia.zennolin.databinding.PagerRecyclerBindingImpl;
import de.weldetia.zennolin.databinding.PickerCreateConversationBindingImpl;
import de.weldetia.zennolin.databinding.PickerMainBindingImpl;
import de.weldetia.zennolin.databinding.PickerProgressBindingImpl;
import de.weldetia.zennolin.databinding.PlaceholderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewHolderEditQuestionAnswerBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderAnswerDetailsHeaderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderAnswerDetailsUserBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderDetailsPollHeaderFullBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderDetailsUserBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderDetailsUserHeaderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderEditOverviewHeaderBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderResultQuestionBindingImpl;
import de.weldetia.zennolin.databinding.PollViewholderResultsAnswerBindingImpl;
import de.weldetia.zennolin.databinding.PollsBaseDataFragmentBindingImpl;
import de.weldetia.zennolin.databinding.ProgressBarBindingImpl;
import de.weldetia.zennolin.databinding.RegistertokensInfoFragmentBindingImpl;
import de.weldetia.zennolin.databinding.RegistertokensRowUserBindingImpl;
import de.weldetia.zennolin.databinding.RowActiveRegistrationTokenBindingImpl;
import de.weldetia.zennolin.databinding.RowAddBindingImpl;
import de.weldetia.zennolin.databinding.RowButtonBindingImpl;
import de.weldetia.zennolin.databinding.RowChannelSmallBindingImpl;
import de.weldetia.zennolin.databinding.RowChatBindingImpl;
import de.weldetia.zennolin.databinding.RowChatSelectionBindingImpl;
import de.weldetia.zennolin.databinding.RowCheckableSimpleTextBindingImpl;
import de.weldetia.zennolin.databinding.RowCompanyLiteBindingImpl;
import de.weldetia.zennolin.databinding.RowDescriptionBindingImpl;
import de.weldetia.zennolin.databinding.RowDetailsInfoRowBindingImpl;
import de.weldetia.zennolin.databinding.RowDetailsUserRowBindingImpl;
import de.weldetia.zennolin.databinding.RowDndBindingImpl;
import de.weldetia.zennolin.databinding.RowEventDetailsBindingImpl;
import de.weldetia.zennolin.databinding.RowEventLiteBindingImpl;
import de.weldetia.zennolin.databinding.RowEventsFilterBindingImpl;
import de.weldetia.zennolin.databinding.RowEventsFilterDividerBindingImpl;
import de.weldetia.zennolin.databinding.RowEventsShowallFilterBindingImpl;
import de.weldetia.zennolin.databinding.RowFileShareBindingImpl;
import de.weldetia.zennolin.databinding.RowFilesBindingImpl;
import de.weldetia.zennolin.databinding.RowInvitationBindingImpl;
import de.weldetia.zennolin.databinding.RowJoinChannelBindingImpl;
import de.weldetia.zennolin.databinding.RowMainUsersBindingImpl;
import de.weldetia.zennolin.databinding.RowMembersBindingImpl;
import de.weldetia.zennolin.databinding.RowMembersHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowMembersPendingBindingImpl;
import de.weldetia.zennolin.databinding.RowMessageInfoActionButtonsBindingImpl;
import de.weldetia.zennolin.databinding.RowMessageInfoEncryptionInfoBindingImpl;
import de.weldetia.zennolin.databinding.RowMessageInfoSendInfoBindingImpl;
import de.weldetia.zennolin.databinding.RowMessageInfoSenderMessageImFlexBindingImpl;
import de.weldetia.zennolin.databinding.RowMessageInfoUserSeenBindingImpl;
import de.weldetia.zennolin.databinding.RowMessageTextHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowMonthBindingImpl;
import de.weldetia.zennolin.databinding.RowMonthBindingLandImpl;
import de.weldetia.zennolin.databinding.RowMonthOfYearBindingImpl;
import de.weldetia.zennolin.databinding.RowPollAnswerTextBindingImpl;
import de.weldetia.zennolin.databinding.RowPollBindingImpl;
import de.weldetia.zennolin.databinding.RowPollQuestionBindingImpl;
import de.weldetia.zennolin.databinding.RowSelectionHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowSpacerBindingImpl;
import de.weldetia.zennolin.databinding.RowTitleBindingImpl;
import de.weldetia.zennolin.databinding.RowTitleSmallBindingImpl;
import de.weldetia.zennolin.databinding.RowUserSelectionBindingImpl;
import de.weldetia.zennolin.databinding.RowUserSmallBindingImpl;
import de.weldetia.zennolin.databinding.RowWhatsNewHeaderBindingImpl;
import de.weldetia.zennolin.databinding.RowWhatsNewItemBindingImpl;
import de.weldetia.zennolin.databinding.TemplateRowAboutBindingImpl;
import de.weldetia.zennolin.databinding.UserIsTypingBindingImpl;
import de.weldetia.zennolin.databinding.UsersAdapterRowUserSmallBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderChatFileGeneralBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderChatVideoGeneralBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderChatVoiceMessageBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderPollEditQuestionAddOptionBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderPollEditQuestionHeaderBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderPollEditQuestionSettingsBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderStringResBindingImpl;
import de.weldetia.zennolin.databinding.ViewHolderTextHeaderBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Making a single-root layout bindable takes four matching pieces. It needs a LAYOUT_ constant
 * with the next free number and a put from its R.layout id to that constant in the static block.
 * It needs a case in the group method whose 50-wide range contains the number. It needs its tag
 * string in InnerLayoutIdLookup. Without the put, getDataBinder returns null for the layout, and
 * with the case in the wrong group, the id falls through to that group's null return. The class
 * has no instance fields, so every method reads only the static tables and all instances behave
 * the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * The numbering starts at 1 because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder reads a 0 as an unknown layout. An internal id of 0 could not be told apart from
   * a missing entry. The numbers run without gaps up to 322, which lets getDataBinder pick a group
   * by arithmetic instead of a search. This first value gives (1 - 1) / 50 = 0, so its case sits
   * in createBindingsFirstGroup.
   */
  private static final int LAYOUT_ACTIONITEMBADGE = 1;
  
  /**
   * These values are case labels in the group switches, so they must stay static final with
   * literal initializers, because Java accepts only constant expressions as labels. Two constants
   * with the same number would fail to compile as soon as both label cases in one switch. Changing
   * a value moves the layout to whichever group its new number's range points to, and its case has
   * to move with it.
   */
  private static final int LAYOUT_ACTIVITYCALL = 2;
  
  private static final int LAYOUT_ACTIVITYCAMERA = 3;
  
  private static final int LAYOUT_ACTIVITYFAB = 4;
  
  private static final int LAYOUT_ACTIVITYLOGIN = 5;
  
  private static final int LAYOUT_ACTIVITYMAIN = 6;
  
  private static final int LAYOUT_ACTIVITYMEDIA = 7;
  
  private static final int LAYOUT_ACTIVITYREGISTRATION = 8;
  
  private static final int LAYOUT_BOTTOMSHEETFILESTORAGEUPLOAD = 9;
  
  private static final int LAYOUT_BOTTOMSHEETSETPROFILEIMAGE = 10;
  
  private static final int LAYOUT_BROADCASTCREATESUMMARY = 11;
  
  private static final int LAYOUT_CALLRINGING = 12;
  
  private static final int LAYOUT_CALLRUNNING = 13;
  
  private static final int LAYOUT_CHATACTIONBAR = 14;
  
  private static final int LAYOUT_CHATMESSAGEBUBBLEINCLUDE = 15;
  
  private static final int LAYOUT_CHATMESSAGESTATUS = 16;
  
  private static final int LAYOUT_CHATMESSAGESTATUSLAYOUTINPUT = 17;
  
  private static final int LAYOUT_CHATMESSAGESTATUSLAYOUTOUTPUT = 18;
  
  private static final int LAYOUT_CHATVIEWHOLDERMESSAGEACTION = 19;
  
  private static final int LAYOUT_CHATVIEWHOLDERMESSAGERECYCLERINPUT = 20;
  
  private static final int LAYOUT_CHATVIEWHOLDERMESSAGERECYCLEROUTPUT = 21;
  
  private static final int LAYOUT_COMPANIESROWDETAIL = 22;
  
  private static final int LAYOUT_DEVAREALITEFRAGMENT = 23;
  
  private static final int LAYOUT_DEVTESTVOIPFRAGMENT = 24;
  
  private static final int LAYOUT_DIALOGCREATEEVENTFRAGMENTTYPE = 25;
  
  private static final int LAYOUT_DIALOGCREATEFRAGMENTREPEAT = 26;
  
  private static final int LAYOUT_DIALOGEXPORT = 27;
  
  private static final int LAYOUT_DIALOGFRAGMENTCREATEFOLDER = 28;
  
  private static final int LAYOUT_DIALOGFRAGMENTRENAMECONVERSATION = 29;
  
  private static final int LAYOUT_EDITINVITESHEADER = 30;
  
  private static final int LAYOUT_EDITQUESTIONADD = 31;
  
  private static final int LAYOUT_EDITQUESTIONANSWERDATE = 32;
  
  private static final int LAYOUT_EDITQUESTIONANSWERTEXT = 33;
  
  private static final int LAYOUT_EDITQUESTIONHEADER = 34;
  
  private static final int LAYOUT_EDITQUESTIONSHEADER = 35;
  
  private static final int LAYOUT_ENDLESSVIEWPAGER = 36;
  
  private static final int LAYOUT_FILEPREVIEWGENERAL = 37;
  
  private static final int LAYOUT_FILEPREVIEWIMAGE = 38;
  
  private static final int LAYOUT_FILEPREVIEWVIDEO = 39;
  
  private static final int LAYOUT_FRAGMENTABOUT = 40;
  
  private static final int LAYOUT_FRAGMENTAUDIORECORD = 41;
  
  private static final int LAYOUT_FRAGMENTBOTTOMACTION = 42;
  
  /**
   * Internal id 43 stands for two layout files, a default one and a landscape one. They share a
   * single R id and therefore a single entry in INTERNAL_LAYOUT_ID_LOOKUP. The number alone cannot
   * tell them apart, so createBindingsFirstGroup compares the tag against both strings and builds
   * a different binding class for each. (43 - 1) / 50 = 0 puts it in the first group.
   */
  private static final int LAYOUT_FRAGMENTCALENDARMONTH = 43;
  
  private static final int LAYOUT_FRAGMENTCALENDARYEAR = 44;
  
  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 45;
  
  private static final int LAYOUT_FRAGMENTCHANNELADVANCEDSETTINGS = 46;
  
  private static final int LAYOUT_FRAGMENTCHAT = 47;
  
  private static final int LAYOUT_FRAGMENTCHATINFO = 48;
  
  private static final int LAYOUT_FRAGMENTCHATSOVERVIEW = 49;
  
  /**
   * 50 is the top of the first range: (50 - 1) / 50 = 49 / 50 = 0 under integer division. This
   * layout's case has to live in createBindingsFirstGroup, even though the very next number moves
   * on to another method.
   */
  private static final int LAYOUT_FRAGMENTCLOUDFILEINFO = 50;
  
  /**
   * 51 opens the second range: (51 - 1) / 50 = 1, so createBindingsSecondGroup holds the case for
   * this layout and for every number up to 100.
   */
  private static final int LAYOUT_FRAGMENTCLOUDOVERVIEW = 51;
  
  private static final int LAYOUT_FRAGMENTCLOUDSHARE = 52;
  
  private static final int LAYOUT_FRAGMENTCOMPANYEXTENDMEMBERSHIP = 53;
  
  private static final int LAYOUT_FRAGMENTCOMPANYINFO = 54;
  
  private static final int LAYOUT_FRAGMENTCONTACTVIEW = 55;
  
  private static final int LAYOUT_FRAGMENTCREATECHANNEL = 56;
  
  private static final int LAYOUT_FRAGMENTCREATEEVENT = 57;
  
  private static final int LAYOUT_FRAGMENTCRYPTODECRYPT = 58;
  
  private static final int LAYOUT_FRAGMENTCRYPTOGENERATE = 59;
  
  private static final int LAYOUT_FRAGMENTCRYPTOGENERATESUCCESS = 60;
  
  private static final int LAYOUT_FRAGMENTCRYPTOMAIN = 61;
  
  private static final int LAYOUT_FRAGMENTCRYPTORECOVERY = 62;
  
  private static final int LAYOUT_FRAGMENTCUSTOMIZENOTIFICATION = 63;
  
  private static final int LAYOUT_FRAGMENTDATAUSAGESETTINGS = 64;
  
  private static final int LAYOUT_FRAGMENTDNDCREATE = 65;
  
  private static final int LAYOUT_FRAGMENTEDITPOLLANSWERDATE = 66;
  
  private static final int LAYOUT_FRAGMENTEDITPOLLANSWERTEXT = 67;
  
  private static final int LAYOUT_FRAGMENTEDITPOLLQUESTION = 68;
  
  private static final int LAYOUT_FRAGMENTEMAILCHANGEEDITOR = 69;
  
  private static final int LAYOUT_FRAGMENTEVENTDETAILS = 70;
  
  private static final int LAYOUT_FRAGMENTFILESBASE = 71;
  
  private static final int LAYOUT_FRAGMENTFILTEREVENTS = 72;
  
  private static final int LAYOUT_FRAGMENTFILTERSELECTION = 73;
  
  private static final int LAYOUT_FRAGMENTGENERATELINK = 74;
  
  private static final int LAYOUT_FRAGMENTGENERATEREGISTRATIONTOKENNEW = 75;
  
  private static final int LAYOUT_FRAGMENTKEYSYNCCODEINPUT = 76;
  
  private static final int LAYOUT_FRAGMENTLOCKSCREEN = 77;
  
  private static final int LAYOUT_FRAGMENTMAINPREFERENCE = 78;
  
  private static final int LAYOUT_FRAGMENTMEDIAPLAYER = 79;
  
  private static final int LAYOUT_FRAGMENTNOTIFICATIONTYPES = 80;
  
  private static final int LAYOUT_FRAGMENTPDF = 81;
  
  private static final int LAYOUT_FRAGMENTPOLLDETAILS = 82;
  
  private static final int LAYOUT_FRAGMENTPREFERENCESACCOUNT = 83;
  
  private static final int LAYOUT_FRAGMENTPREFERENCESDEVAREA = 84;
  
  private static final int LAYOUT_FRAGMENTPREFERENCESNOTIFICATIONSNEW = 85;
  
  private static final int LAYOUT_FRAGMENTPREFERENCESSECURITY = 86;
  
  private static final int LAYOUT_FRAGMENTPROFILIMAGEEDITOR = 87;
  
  private static final int LAYOUT_FRAGMENTQUOTA = 88;
  
  private static final int LAYOUT_FRAGMENTRECYCLER = 89;
  
  private static final int LAYOUT_FRAGMENTREGISTERSHOWCOMPANIES = 90;
  
  private static final int LAYOUT_FRAGMENTREGISTRATIONCREATEACCOUNT = 91;
  
  private static final int LAYOUT_FRAGMENTREGISTRATIONEMAILCHECK = 92;
  
  private static final int LAYOUT_FRAGMENTREGISTRATIONKEYCHECK = 93;
  
  private static final int LAYOUT_FRAGMENTREGISTRATIONPASSWORDCHECK = 94;
  
  private static final int LAYOUT_FRAGMENTSETTINGSDISPLAY = 95;
  
  private static final int LAYOUT_FRAGMENTSETTINGSPRIVACY = 96;
  
  private static final int LAYOUT_FRAGMENTSTICKERGALLERY = 97;
  
  private static final int LAYOUT_FRAGMENTTEXTVIEWER = 98;
  
  private static final int LAYOUT_FRAGMENTVOIPTEST = 99;
  
  /**
   * 100 is the last number of the second range, since (100 - 1) / 50 = 99 / 50 = 1 with the
   * remainder dropped. Its case is the final one in createBindingsSecondGroup.
   */
  private static final int LAYOUT_FRAGMENTWHATSNEW = 100;
  
  /**
   * 101 starts the third range: (101 - 1) / 50 = 2, so createBindingsThirdGroup is the method that
   * must contain this case.
   */
  private static final int LAYOUT_LAYOUTBOTTOMBAR = 101;
  
  private static final int LAYOUT_LOGINRESETPASSWORDFRAGMENT = 102;
  
  private static final int LAYOUT_PAGERRECYCLER = 103;
  
  private static final int LAYOUT_PICKERCREATECONVERSATION = 104;
  
  private static final int LAYOUT_PICKERMAIN = 105;
  
  private static final int LAYOUT_PICKERPROGRESS = 106;
  
  private static final int LAYOUT_PLACEHOLDER = 107;
  
  private static final int LAYOUT_POLLVIEWHOLDEREDITQUESTIONANSWER = 108;
  
  private static final int LAYOUT_POLLVIEWHOLDERANSWERDETAILSHEADER = 109;
  
  private static final int LAYOUT_POLLVIEWHOLDERANSWERDETAILSUSER = 110;
  
  private static final int LAYOUT_POLLVIEWHOLDERDETAILSPOLLHEADERFULL = 111;
  
  private static final int LAYOUT_POLLVIEWHOLDERDETAILSUSER = 112;
  
  private static final int LAYOUT_POLLVIEWHOLDERDETAILSUSERHEADER = 113;
  
  private static final int LAYOUT_POLLVIEWHOLDEREDITOVERVIEWHEADER = 114;
  
  private static final int LAYOUT_POLLVIEWHOLDERRESULTQUESTION = 115;
  
  private static final int LAYOUT_POLLVIEWHOLDERRESULTSANSWER = 116;
  
  private static final int LAYOUT_POLLSBASEDATAFRAGMENT = 117;
  
  private static final int LAYOUT_PROGRESSBAR = 118;
  
  private static final int LAYOUT_REGISTERTOKENSINFOFRAGMENT = 119;
  
  private static final int LAYOUT_REGISTERTOKENSROWUSER = 120;
  
  private static final int LAYOUT_ROWACTIVEREGISTRATIONTOKEN = 121;
  
  private static final int LAYOUT_ROWADD = 122;
  
  private static final int LAYOUT_ROWBUTTON = 123;
  
  private static final int LAYOUT_ROWCHANNELSMALL = 124;
  
  private static final int LAYOUT_ROWCHAT = 125;
  
  private static final int LAYOUT_ROWCHATSELECTION = 126;
  
  private static final int LAYOUT_ROWCHECKABLESIMPLETEXT = 127;
  
  private static final int LAYOUT_ROWCOMPANYLITE = 128;
  
  private static final int LAYOUT_ROWDESCRIPTION = 129;
  
  private static final int LAYOUT_ROWDETAILSINFOROW = 130;
  
  private static final int LAYOUT_ROWDETAILSUSERROW = 131;
  
  private static final int LAYOUT_ROWDND = 132;
  
  private static final int LAYOUT_ROWEVENTDETAILS = 133;
  
  private static final int LAYOUT_ROWEVENTLITE = 134;
  
  private static final int LAYOUT_ROWEVENTSFILTER = 135;
  
  private static final int LAYOUT_ROWEVENTSFILTERDIVIDER = 136;
  
  private static final int LAYOUT_ROWEVENTSSHOWALLFILTER = 137;
  
  private static final int LAYOUT_ROWFILESHARE = 138;
  
  private static final int LAYOUT_ROWFILES = 139;
  
  private static final int LAYOUT_ROWFILESDEPRECATED = 140;
  
  private static final int LAYOUT_ROWINVITATION = 141;
  
  private static final int LAYOUT_ROWJOINCHANNEL = 142;
  
  private static final int LAYOUT_ROWMAINUSERS = 143;
  
  private static final int LAYOUT_ROWMEMBERS = 144;
  
  private static final int LAYOUT_ROWMEMBERSHEADER = 145;
  
  private static final int LAYOUT_ROWMEMBERSPENDING = 146;
  
  private static final int LAYOUT_ROWMESSAGEINFOACTIONBUTTONS = 147;
  
  private static final int LAYOUT_ROWMESSAGEINFOENCRYPTIONINFO = 148;
  
  private static final int LAYOUT_ROWMESSAGEINFOSENDINFO = 149;
  
  /**
   * 150 closes the third range: (150 - 1) / 50 = 149 / 50 = 2. It still belongs to
   * createBindingsThirdGroup, whose switch ends with this layout.
   */
  private static final int LAYOUT_ROWMESSAGEINFOSENDERMESSAGEIMFLEX = 150;
  
  /**
   * 151 starts the fourth range: (151 - 1) / 50 = 3, the index that getDataBinder routes to
   * createBindingsFourthGroup.
   */
  private static final int LAYOUT_ROWMESSAGEINFOUSERSEEN = 151;
  
  private static final int LAYOUT_ROWMESSAGETEXTHEADER = 152;
  
  /**
   * Like 43, internal id 153 covers a default file and a landscape file that share one R id.
   * createBindingsFourthGroup is chosen by (153 - 1) / 50 = 3, and it picks RowMonthBindingImpl or
   * RowMonthBindingLandImpl from the tag.
   */
  private static final int LAYOUT_ROWMONTH = 153;
  
  private static final int LAYOUT_ROWMONTHOFYEAR = 154;
  
  private static final int LAYOUT_ROWPOLL = 155;
  
  private static final int LAYOUT_ROWPOLLANSWERTEXT = 156;
  
  private static final int LAYOUT_ROWPOLLQUESTION = 157;
  
  private static final int LAYOUT_ROWSELECTIONHEADER = 158;
  
  private static final int LAYOUT_ROWSPACER = 159;
  
  private static final int LAYOUT_ROWTITLE = 160;
  
  private static final int LAYOUT_ROWTITLESMALL = 161;
  
  private static final int LAYOUT_ROWUSERSELECTION = 162;
  
  private static final int LAYOUT_ROWUSERSMALL = 163;
  
  private static final int LAYOUT_ROWWHATSNEWHEADER = 164;
  
  private static final int LAYOUT_ROWWHATSNEWITEM = 165;
  
  private static final int LAYOUT_TEMPLATEROWABOUT = 166;
  
  private static final int LAYOUT_USERISTYPING = 167;
  
  private static final int LAYOUT_USERSADAPTERROWUSERSMALL = 168;
  
  private static final int LAYOUT_VIEWHOLDERCHATFILEGENERAL = 169;
  
  private static final int LAYOUT_VIEWHOLDERCHATVIDEOGENERAL = 170;
  
  private static final int LAYOUT_VIEWHOLDERCHATVOICEMESSAGE = 171;
  
  private static final int LAYOUT_VIEWHOLDERPOLLEDITQUESTIONADDOPTION = 172;
  
  private static final int LAYOUT_VIEWHOLDERPOLLEDITQUESTIONHEADER = 173;
  
  private static final int LAYOUT_VIEWHOLDERPOLLEDITQUESTIONSETTINGS = 174;
  
  private static final int LAYOUT_VIEWHOLDERSTICKERGALLERY = 175;
  
  private static final int LAYOUT_VIEWHOLDERSTRINGRES = 176;
  
  /**
   * 177 is the last number whose binding class is imported at the top. The switches refer to the
   * classes for 178 and higher by their full package name instead, which changes nothing at run
   * time.
   */
  private static final int LAYOUT_VIEWHOLDERTEXTHEADER = 177;
    /**
     * The numbering continues directly from 177, so the range arithmetic in getDataBinder keeps
     * working for this second run of constants. For example, 178 gives (178 - 1) / 50 = 3 and
     * lands in createBindingsFourthGroup next to imported ones.
     */
    private static final int LAYOUT_ACTIVITYAPPINITIALIZENEWDESIGN = 178;
  
  private static final int LAYOUT_ACTIVITYBROADCASTCREATE = 179;
  
  private static final int LAYOUT_ACTIVITYCHAT = 180;
  
  private static final int LAYOUT_ACTIVITYDECISIONRESULT = 181;
  
  private static final int LAYOUT_ACTIVITYLOGINDECISIONRESULT = 182;
  
  private static final int LAYOUT_ACTIVITYQRCODESCANNER = 183;
  
  private static final int LAYOUT_ACTIVITYSTART = 184;
  
  private static final int LAYOUT_ACTIVITYSTARTNEWDESIGN = 185;
  
  private static final int LAYOUT_ACTIVITYTOPBAR = 186;
  
  private static final int LAYOUT_ACTIVITYTOPBARPROGRESS = 187;
  
  private static final int LAYOUT_ALERTDIALOGTITLE = 188;
  
  private static final int LAYOUT_BOTTOMSHEETACTIVEDEVICES = 189;
  
  private static final int LAYOUT_COMPANIESFRAGMENTOVERVIEW = 190;
  
  private static final int LAYOUT_DEVMEGOLMFRAGMENT = 191;
  
  private static final int LAYOUT_DIALOGAUTHREQUESTEDMAP = 192;
  
  private static final int LAYOUT_DIALOGCHANNELINVITATION = 193;
  
  private static final int LAYOUT_DIALOGCHATACCESSSIGNATUREINFO = 194;
  
  private static final int LAYOUT_DIALOGENTERPASSWORD = 195;
  
  private static final int LAYOUT_DIALOGENTERTEXT = 196;
  
  private static final int LAYOUT_DIALOGFRAGMENTSHARELINKGENERATION = 197;
  
  private static final int LAYOUT_DIALOGMEDIAAUTODOWNLOADNEW = 198;
  
  private static final int LAYOUT_DIALOGNUMBERINPUT = 199;
  
  /**
   * 200 ends the fourth range: (200 - 1) / 50 = 199 / 50 = 3, so its case is the last one in
   * createBindingsFourthGroup.
   */
  private static final int LAYOUT_DIALOGNUMBERPICKER = 200;
  
  /**
   * 201 starts the fifth range: (201 - 1) / 50 = 4, handled by createBindingsFifthGroup.
   */
  private static final int LAYOUT_DIALOGPASSWORD = 201;
  
  private static final int LAYOUT_DIALOGPERMISSIONREQUEST = 202;
  
  private static final int LAYOUT_DIALOGQRCODE = 203;
  
  private static final int LAYOUT_DIALOGSCTEXTINPUT = 204;
  
  private static final int LAYOUT_DIALOGSIGNINWITH = 205;
  
  private static final int LAYOUT_DIALOGTEXTINPUT = 206;
  
  private static final int LAYOUT_DIALOGUNKNOWNLOGIN = 207;
  
  private static final int LAYOUT_EMOJICHAINDIALOG = 208;
  
  private static final int LAYOUT_EXTERNALFILEITEM = 209;
  
  private static final int LAYOUT_EXTERNALFILEOVERLAY = 210;
  
  private static final int LAYOUT_EXTERNALFILEPLACEHOLDERITEM = 211;
  
  private static final int LAYOUT_FILESELECTORFRAGMENT = 212;
  
  private static final int LAYOUT_FILESELECTORPATHCOLUMN = 213;
  
  private static final int LAYOUT_FILESELECTORROW = 214;
  
  private static final int LAYOUT_FLAGGEDMESSAGEVIEWHOLDER = 215;
  
  private static final int LAYOUT_FRAGMENTACTIVEDEVICES = 216;
  
  private static final int LAYOUT_FRAGMENTACTIVEREGISTRATIONTOKENS = 217;
  
  private static final int LAYOUT_FRAGMENTAUTOLOCKPREFERENCE = 218;
  
  private static final int LAYOUT_FRAGMENTBROADCASTS = 219;
  
  private static final int LAYOUT_FRAGMENTCOMPANYROLES = 220;
  
  private static final int LAYOUT_FRAGMENTCONTACTDETAILS = 221;
  
  private static final int LAYOUT_FRAGMENTCRYPTOGENERATEKEY = 222;
  
  private static final int LAYOUT_FRAGMENTCRYPTOPASSWORDINPUT = 223;
  
  private static final int LAYOUT_FRAGMENTCRYPTOPROGRESS = 224;
  
  private static final int LAYOUT_FRAGMENTDELETEACCOUNT = 225;
  
  private static final int LAYOUT_FRAGMENTDEVICEDETAILS = 226;
  
  private static final int LAYOUT_FRAGMENTDEVICES = 227;
  
  private static final int LAYOUT_FRAGMENTFLAGGEDMESSAGES = 228;
  
  private static final int LAYOUT_FRAGMENTGENERATEREGISTRATIONTOKENSUCCESS = 229;
  
  private static final int LAYOUT_FRAGMENTIMAGE = 230;
  
  private static final int LAYOUT_FRAGMENTIMAGEEDITOR = 231;
  
  private static final int LAYOUT_FRAGMENTKEYSYNCGENERATENUMBER = 232;
  
  private static final int LAYOUT_FRAGMENTKEYSYNCREQUESTED = 233;
  
  private static final int LAYOUT_FRAGMENTLOGINCREATEACCOUNT = 234;
  
  private static final int LAYOUT_FRAGMENTLOGINCRYPTOMAIN = 235;
  
  private static final int LAYOUT_FRAGMENTLOGINDENIED = 236;
  
  private static final int LAYOUT_FRAGMENTLOGINEMAIL = 237;
  
  private static final int LAYOUT_FRAGMENTLOGINKEYSYNCCODEINPUT = 238;
  
  private static final int LAYOUT_FRAGMENTLOGINMAIN = 239;
  
  private static final int LAYOUT_FRAGMENTLOGINMOREINFORMATION = 240;
  
  private static final int LAYOUT_FRAGMENTLOGINPASSWORDRESET = 241;
  
  private static final int LAYOUT_FRAGMENTLOGINRESENDBUTTON = 242;
  
  private static final int LAYOUT_FRAGMENTLOGINSTART = 243;
  
  private static final int LAYOUT_FRAGMENTMAPVIEWMAPBOX = 244;
  
  private static final int LAYOUT_FRAGMENTMULTISELECTCROP = 245;
  
  private static final int LAYOUT_FRAGMENTMULTISELECTLIST = 246;
  
  private static final int LAYOUT_FRAGMENTMULTISELECTPREVIEW = 247;
  
  private static final int LAYOUT_FRAGMENTPREFERENCESEMAILNOTIFICATIONS = 248;
  
  private static final int LAYOUT_FRAGMENTPREFERENCESNOTIFICATIONS = 249;
  
  /**
   * 250 ends the fifth range: (250 - 1) / 50 = 249 / 50 = 4, which makes it the final case of
   * createBindingsFifthGroup.
   */
  private static final int LAYOUT_FRAGMENTPUBLICKEYFINGERPRINT = 250;
  
  /**
   * 251 starts the sixth range: (251 - 1) / 50 = 5, handled by createBindingsSixthGroup.
   */
  private static final int LAYOUT_FRAGMENTRECYCLERPAGING = 251;
  
  private static final int LAYOUT_FRAGMENTREGISTEREMAILCHECK = 252;
  
  private static final int LAYOUT_FRAGMENTREGISTERKEYCHECK = 253;
  
  private static final int LAYOUT_FRAGMENTREGISTERPASSWORDCHECK = 254;
  
  private static final int LAYOUT_FRAGMENTSCBOTTOMSHEETDIALOG = 255;
  
  private static final int LAYOUT_FRAGMENTSEARCHFILTER = 256;
  
  private static final int LAYOUT_FRAGMENTSEARCHOVERVIEW = 257;
  
  private static final int LAYOUT_FRAGMENTSENDLOCATIONMAPBOX = 258;
  
  private static final int LAYOUT_FRAGMENTSERVERSETTINGS = 259;
  
  private static final int LAYOUT_FRAGMENTSETTINGSENCRYPTION = 260;
  
  private static final int LAYOUT_FRAGMENTSETTINGSSHOWUSERKEY = 261;
  
  private static final int LAYOUT_FRAGMENTSHARELINKINFO = 262;
  
  private static final int LAYOUT_FRAGMENTSTATUSPREFERENCE = 263;
  
  private static final int LAYOUT_FRAGMENTUICOMPONENTS = 264;
  
  private static final int LAYOUT_FRAGMENTUICOMPONENTSBUTTONS = 265;
  
  private static final int LAYOUT_FRAGMENTUICOMPONENTSCOLORS = 266;
  
  private static final int LAYOUT_FRAGMENTUICOMPONENTSTYPOGRAPHY = 267;
  
  private static final int LAYOUT_FRAGMENTWEBVIEW = 268;
  
  private static final int LAYOUT_HEXSTRINGDIALOG = 269;
  
  private static final int LAYOUT_ICONCARDBUTTON = 270;
  
  private static final int LAYOUT_LAYOUTDEVICEIMAGE = 271;
  
  private static final int LAYOUT_LAYOUTQRSCANNERPREVIEW = 272;
  
  private static final int LAYOUT_LAYOUTSELECTIONRECYCLERVIEW = 273;
  
  private static final int LAYOUT_LOGINANOTHERDEVICEAUTHFAILED = 274;
  
  private static final int LAYOUT_LOGINEMOJICHAINVIEW = 275;
  
  /**
   * 276 lies in the sixth range, yet createBindingsSixthGroup has no case for it; only the View[]
   * overload of getDataBinder switches on this constant. A single-view call for this layout with a
   * tagged view therefore ends in the sixth group's null return.
   */
  private static final int LAYOUT_LOGINHEADER = 276;
  
  private static final int LAYOUT_MAPINFOWINDOW = 277;
  
  private static final int LAYOUT_MAPINFOWINDOWAVATAR = 278;
  
  private static final int LAYOUT_MULTISELECTIMAGEEDIT = 279;
  
  private static final int LAYOUT_MULTISELECTPLAYABLEPREVIEW = 280;
  
  private static final int LAYOUT_MULTISELECTSTATICPREVIEW = 281;
  
  private static final int LAYOUT_NEWROWCOMPANYLITE = 282;
  
  private static final int LAYOUT_OAUTHDIALOG = 283;
  
  private static final int LAYOUT_PLACEHOLDERIMAGENORESULTS = 284;
  
  private static final int LAYOUT_RADIOBUTTONHEADERDESCRIPTION = 285;
  
  private static final int LAYOUT_REGISTERTOKENSFRAGMENTUSERS = 286;
  
  private static final int LAYOUT_ROWACTIVEDEVICE = 287;
  
  private static final int LAYOUT_ROWAUTOLOCKTIMER = 288;
  
  private static final int LAYOUT_ROWCHATSIGNATURESTATUS = 289;
  
  private static final int LAYOUT_ROWCOMPANY = 290;
  
  private static final int LAYOUT_ROWHEADERPROFILE = 291;
  
  private static final int LAYOUT_ROWMULTICHOICE = 292;
  
  private static final int LAYOUT_ROWNOTIFICATIONSOUND = 293;
  
  private static final int LAYOUT_ROWNOTIFICATIONSOUNDHEADER = 294;
  
  private static final int LAYOUT_ROWNUMBEREDLIST = 295;
  
  private static final int LAYOUT_ROWPROGRESSLIST = 296;
  
  private static final int LAYOUT_ROWSECTIONTITLE = 297;
  
  private static final int LAYOUT_ROWSHARELINKINFO = 298;
  
  private static final int LAYOUT_ROWSIGNINAPP = 299;
  
  /**
   * 300 ends the sixth range: (300 - 1) / 50 = 299 / 50 = 5, the last case in
   * createBindingsSixthGroup.
   */
  private static final int LAYOUT_ROWSIGNINAPPHEADER = 300;
  
  /**
   * 301 starts the seventh and final range: (301 - 1) / 50 = 6. createBindingsSeventhGroup handles
   * every number from here up to the current top, 322.
   */
  private static final int LAYOUT_ROWSINGLECHOICE = 301;
  
  private static final int LAYOUT_ROWTWOLINESCHAT = 302;
  
  private static final int LAYOUT_ROWTWOLINESNOTIFICATION = 303;
  
  private static final int LAYOUT_ROWTWOLINESUSER = 304;
  
  private static final int LAYOUT_ROWUSERATTRIBUTE = 305;
  
  private static final int LAYOUT_ROWUSERDEFAULT = 306;
  
  private static final int LAYOUT_ROWUSERICONACTION = 307;
  
  private static final int LAYOUT_ROWUSERTWOACTIONS = 308;
  
  private static final int LAYOUT_ROWZENNOLINEMOJI = 309;
  
  /**
   * 310 falls in the seventh range but has no case in createBindingsSeventhGroup, and neither do
   * 312, 313 and 314. These four, together with 276, are matched only in the View[] overload.
   */
  private static final int LAYOUT_SCBANNER = 310;
  
  private static final int LAYOUT_SCBOTTOMSHEET = 311;
  
  private static final int LAYOUT_SCROWICON = 312;
  
  private static final int LAYOUT_SCROWSWITCH = 313;
  
  private static final int LAYOUT_SCTEXTINPUTLAYOUT = 314;
  
  private static final int LAYOUT_SEARCHEDMESSAGEVIEWHOLDER = 315;
  
  private static final int LAYOUT_SHEETEXPORTLOG = 316;
  
  private static final int LAYOUT_STATUSROW = 317;
  
  private static final int LAYOUT_TESTCUSTOMACTIONBAR = 318;
  
  private static final int LAYOUT_TESTFRAGMENTAPPBAR = 319;
  
  private static final int LAYOUT_TESTNUMBEREDLIST = 320;
  
  private static final int LAYOUT_VIEWHOLDERCHATVIDEOGENERALSMALL = 321;

  /**
   * This is the highest internal id. A new constant 323 would still give (323 - 1) / 50 = 6 and
   * reach createBindingsSeventhGroup. Only from 351 on would the index become 7, and the switch in
   * getDataBinder has no case for 7. Such a layout would get null until a group method and a
   * matching case for index 7 existed.
   */
  private static final int LAYOUT_ROWHEADERCONTACT = 322;
  
  /**
   * The initial capacity of 322 equals the number of put calls below. It has to be kept in step
   * when layouts are added, or the array will grow at class load.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(322);
  
  static {
    // Maps the app-wide R.layout ids to the dense 1..322 numbering used by the switches. The R
    // values are not consecutive, which is why the lookup is needed at all.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_item_badge, LAYOUT_ACTIONITEMBADGE);
    // Put order does not affect lookups, because SparseIntArray keeps its keys sorted and finds
    // them by binary search. The order of these calls only changes how much array shifting the
    // inserts cost while the class loads. Each R id must appear once, since a second put with the
    // same key would silently replace the internal id stored by the first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fab, LAYOUT_ACTIVITYFAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media, LAYOUT_ACTIVITYMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_file_storage_upload, LAYOUT_BOTTOMSHEETFILESTORAGEUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_set_profile_image, LAYOUT_BOTTOMSHEETSETPROFILEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.broadcast_create_summary, LAYOUT_BROADCASTCREATESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_ringing, LAYOUT_CALLRINGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.call_running, LAYOUT_CALLRUNNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_actionbar, LAYOUT_CHATACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_bubble_include, LAYOUT_CHATMESSAGEBUBBLEINCLUDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_status, LAYOUT_CHATMESSAGESTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_status_layout_input, LAYOUT_CHATMESSAGESTATUSLAYOUTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_message_status_layout_output, LAYOUT_CHATMESSAGESTATUSLAYOUTOUTPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_view_holder_message_action, LAYOUT_CHATVIEWHOLDERMESSAGEACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_view_holder_message_recycler_input, LAYOUT_CHATVIEWHOLDERMESSAGERECYCLERINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_view_holder_message_recycler_output, LAYOUT_CHATVIEWHOLDERMESSAGERECYCLEROUTPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.companies_row_detail, LAYOUT_COMPANIESROWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_area_lite_fragment, LAYOUT_DEVAREALITEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.devtest_voip_fragment, LAYOUT_DEVTESTVOIPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_event_fragment_type, LAYOUT_DIALOGCREATEEVENTFRAGMENTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_create_fragment_repeat, LAYOUT_DIALOGCREATEFRAGMENTREPEAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_export, LAYOUT_DIALOGEXPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_create_folder, LAYOUT_DIALOGFRAGMENTCREATEFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_rename_conversation, LAYOUT_DIALOGFRAGMENTRENAMECONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_invites_header, LAYOUT_EDITINVITESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_question_add, LAYOUT_EDITQUESTIONADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_question_answer_date, LAYOUT_EDITQUESTIONANSWERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_question_answer_text, LAYOUT_EDITQUESTIONANSWERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_question_header, LAYOUT_EDITQUESTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_questions_header, LAYOUT_EDITQUESTIONSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.endless_view_pager, LAYOUT_ENDLESSVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_preview_general, LAYOUT_FILEPREVIEWGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_preview_image, LAYOUT_FILEPREVIEWIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_preview_video, LAYOUT_FILEPREVIEWVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_record, LAYOUT_FRAGMENTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bottom_action, LAYOUT_FRAGMENTBOTTOMACTION);
    // One put covers both fragment_calendar_month files, because the landscape file has the same R
    // id. After this lookup both become 43, and only the tag comparison in
    // createBindingsFirstGroup decides which binding class is built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar_month, LAYOUT_FRAGMENTCALENDARMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calendar_year, LAYOUT_FRAGMENTCALENDARYEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channel_advanced_settings, LAYOUT_FRAGMENTCHANNELADVANCEDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_info, LAYOUT_FRAGMENTCHATINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chats_overview, LAYOUT_FRAGMENTCHATSOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_file_info, LAYOUT_FRAGMENTCLOUDFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_overview, LAYOUT_FRAGMENTCLOUDOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_share, LAYOUT_FRAGMENTCLOUDSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_extend_membership, LAYOUT_FRAGMENTCOMPANYEXTENDMEMBERSHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_info, LAYOUT_FRAGMENTCOMPANYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_view, LAYOUT_FRAGMENTCONTACTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_channel, LAYOUT_FRAGMENTCREATECHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_event, LAYOUT_FRAGMENTCREATEEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_decrypt, LAYOUT_FRAGMENTCRYPTODECRYPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_generate, LAYOUT_FRAGMENTCRYPTOGENERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_generate_success, LAYOUT_FRAGMENTCRYPTOGENERATESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_main, LAYOUT_FRAGMENTCRYPTOMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_recovery, LAYOUT_FRAGMENTCRYPTORECOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customize_notification, LAYOUT_FRAGMENTCUSTOMIZENOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_data_usage_settings, LAYOUT_FRAGMENTDATAUSAGESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dnd_create, LAYOUT_FRAGMENTDNDCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_poll_answer_date, LAYOUT_FRAGMENTEDITPOLLANSWERDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_poll_answer_text, LAYOUT_FRAGMENTEDITPOLLANSWERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_poll_question, LAYOUT_FRAGMENTEDITPOLLQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_change_editor, LAYOUT_FRAGMENTEMAILCHANGEEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_event_details, LAYOUT_FRAGMENTEVENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_files_base, LAYOUT_FRAGMENTFILESBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_events, LAYOUT_FRAGMENTFILTEREVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_selection, LAYOUT_FRAGMENTFILTERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generate_link, LAYOUT_FRAGMENTGENERATELINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generate_registration_token_new, LAYOUT_FRAGMENTGENERATEREGISTRATIONTOKENNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_key_sync_code_input, LAYOUT_FRAGMENTKEYSYNCCODEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lock_screen, LAYOUT_FRAGMENTLOCKSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_preference, LAYOUT_FRAGMENTMAINPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_player, LAYOUT_FRAGMENTMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification_types, LAYOUT_FRAGMENTNOTIFICATIONTYPES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pdf, LAYOUT_FRAGMENTPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_poll_details, LAYOUT_FRAGMENTPOLLDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferences_account, LAYOUT_FRAGMENTPREFERENCESACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferences_devarea, LAYOUT_FRAGMENTPREFERENCESDEVAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferences_notifications_new, LAYOUT_FRAGMENTPREFERENCESNOTIFICATIONSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferences_security, LAYOUT_FRAGMENTPREFERENCESSECURITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profil_image_editor, LAYOUT_FRAGMENTPROFILIMAGEEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quota, LAYOUT_FRAGMENTQUOTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler, LAYOUT_FRAGMENTRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_show_companies, LAYOUT_FRAGMENTREGISTERSHOWCOMPANIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_display, LAYOUT_FRAGMENTSETTINGSDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_privacy, LAYOUT_FRAGMENTSETTINGSPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sticker_gallery, LAYOUT_FRAGMENTSTICKERGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_viewer, LAYOUT_FRAGMENTTEXTVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voip_test, LAYOUT_FRAGMENTVOIPTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_whats_new, LAYOUT_FRAGMENTWHATSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_bar, LAYOUT_LAYOUTBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pager_recycler, LAYOUT_PAGERRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_create_conversation, LAYOUT_PICKERCREATECONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_main, LAYOUT_PICKERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_progress, LAYOUT_PICKERPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.placeholder, LAYOUT_PLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_view_holder_edit_question_answer, LAYOUT_POLLVIEWHOLDEREDITQUESTIONANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_answer_details_header, LAYOUT_POLLVIEWHOLDERANSWERDETAILSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_answer_details_user, LAYOUT_POLLVIEWHOLDERANSWERDETAILSUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_details_poll_header_full, LAYOUT_POLLVIEWHOLDERDETAILSPOLLHEADERFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_details_user, LAYOUT_POLLVIEWHOLDERDETAILSUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_details_user_header, LAYOUT_POLLVIEWHOLDERDETAILSUSERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_edit_overview_header, LAYOUT_POLLVIEWHOLDEREDITOVERVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_result_question, LAYOUT_POLLVIEWHOLDERRESULTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.poll_viewholder_results_answer, LAYOUT_POLLVIEWHOLDERRESULTSANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.polls_base_data_fragment, LAYOUT_POLLSBASEDATAFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_bar, LAYOUT_PROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.registertokens_info_fragment, LAYOUT_REGISTERTOKENSINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.registertokens_row_user, LAYOUT_REGISTERTOKENSROWUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_active_registration_token, LAYOUT_ROWACTIVEREGISTRATIONTOKEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_add, LAYOUT_ROWADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_button, LAYOUT_ROWBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_channel_small, LAYOUT_ROWCHANNELSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_chat, LAYOUT_ROWCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_chat_selection, LAYOUT_ROWCHATSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_checkable_simple_text, LAYOUT_ROWCHECKABLESIMPLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_company_lite, LAYOUT_ROWCOMPANYLITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_description, LAYOUT_ROWDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_details_info_row, LAYOUT_ROWDETAILSINFOROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_details_user_row, LAYOUT_ROWDETAILSUSERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_dnd, LAYOUT_ROWDND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_event_details, LAYOUT_ROWEVENTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_event_lite, LAYOUT_ROWEVENTLITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_events_filter, LAYOUT_ROWEVENTSFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_events_filter_divider, LAYOUT_ROWEVENTSFILTERDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_events_showall_filter, LAYOUT_ROWEVENTSSHOWALLFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_file_share, LAYOUT_ROWFILESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_files, LAYOUT_ROWFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_invitation, LAYOUT_ROWINVITATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_join_channel, LAYOUT_ROWJOINCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_main_users, LAYOUT_ROWMAINUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_members, LAYOUT_ROWMEMBERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_members_header, LAYOUT_ROWMEMBERSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_members_pending, LAYOUT_ROWMEMBERSPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_message_info_action_buttons, LAYOUT_ROWMESSAGEINFOACTIONBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_message_info_encryption_info, LAYOUT_ROWMESSAGEINFOENCRYPTIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_message_info_send_info, LAYOUT_ROWMESSAGEINFOSENDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_message_info_sender_message_im_flex, LAYOUT_ROWMESSAGEINFOSENDERMESSAGEIMFLEX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_message_info_user_seen, LAYOUT_ROWMESSAGEINFOUSERSEEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_message_text_header, LAYOUT_ROWMESSAGETEXTHEADER);
    // row_month uses the same single-entry pattern. Its default and landscape files share this R
    // id, both become 153, and createBindingsFourthGroup separates them by tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_month, LAYOUT_ROWMONTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_month_of_year, LAYOUT_ROWMONTHOFYEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_poll, LAYOUT_ROWPOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_poll_answer_text, LAYOUT_ROWPOLLANSWERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_poll_question, LAYOUT_ROWPOLLQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_selection_header, LAYOUT_ROWSELECTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_spacer, LAYOUT_ROWSPACER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_title, LAYOUT_ROWTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_title_small, LAYOUT_ROWTITLESMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_selection, LAYOUT_ROWUSERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_small, LAYOUT_ROWUSERSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_whats_new_header, LAYOUT_ROWWHATSNEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_whats_new_item, LAYOUT_ROWWHATSNEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.template_row_about, LAYOUT_TEMPLATEROWABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_is_typing, LAYOUT_USERISTYPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.users_adapter_row_user_small, LAYOUT_USERSADAPTERROWUSERSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_chat_file_general, LAYOUT_VIEWHOLDERCHATFILEGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_chat_video_general, LAYOUT_VIEWHOLDERCHATVIDEOGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_chat_voice_message, LAYOUT_VIEWHOLDERCHATVOICEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_poll_edit_question_add_option, LAYOUT_VIEWHOLDERPOLLEDITQUESTIONADDOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_poll_edit_question_header, LAYOUT_VIEWHOLDERPOLLEDITQUESTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_poll_edit_question_settings, LAYOUT_VIEWHOLDERPOLLEDITQUESTIONSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_sticker_gallery, LAYOUT_VIEWHOLDERSTICKERGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_string_res, LAYOUT_VIEWHOLDERSTRINGRES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_text_header, LAYOUT_VIEWHOLDERTEXTHEADER);
    // From here the internal ids are 178 and up, and they obey the same rule as the entries above.
    // For example, activity_app_initialize_new_design becomes 178, and (178 - 1) / 50 = 3, so its
    // case has to be, and is, in createBindingsFourthGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_initialize_new_design, LAYOUT_ACTIVITYAPPINITIALIZENEWDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_broadcast_create, LAYOUT_ACTIVITYBROADCASTCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decision_result, LAYOUT_ACTIVITYDECISIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_decision_result, LAYOUT_ACTIVITYLOGINDECISIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode_scanner, LAYOUT_ACTIVITYQRCODESCANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start_new_design, LAYOUT_ACTIVITYSTARTNEWDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topbar, LAYOUT_ACTIVITYTOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topbar_progress, LAYOUT_ACTIVITYTOPBARPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alert_dialog_title, LAYOUT_ALERTDIALOGTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.companies_fragment_overview, LAYOUT_COMPANIESFRAGMENTOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_megolm_fragment, LAYOUT_DEVMEGOLMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_auth_requested_map, LAYOUT_DIALOGAUTHREQUESTEDMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_channel_invitation, LAYOUT_DIALOGCHANNELINVITATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chat_access_signature_info, LAYOUT_DIALOGCHATACCESSSIGNATUREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_enter_password, LAYOUT_DIALOGENTERPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_enter_text, LAYOUT_DIALOGENTERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_share_link_generation, LAYOUT_DIALOGFRAGMENTSHARELINKGENERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_media_auto_download_new, LAYOUT_DIALOGMEDIAAUTODOWNLOADNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_number_input, LAYOUT_DIALOGNUMBERINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_number_picker, LAYOUT_DIALOGNUMBERPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_password, LAYOUT_DIALOGPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_request, LAYOUT_DIALOGPERMISSIONREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qr_code, LAYOUT_DIALOGQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sc_text_input, LAYOUT_DIALOGSCTEXTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sign_in_with, LAYOUT_DIALOGSIGNINWITH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_input, LAYOUT_DIALOGTEXTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unknown_login, LAYOUT_DIALOGUNKNOWNLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.emoji_chain_dialog, LAYOUT_EMOJICHAINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.external_file_item, LAYOUT_EXTERNALFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.external_file_overlay, LAYOUT_EXTERNALFILEOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.external_file_placeholder_item, LAYOUT_EXTERNALFILEPLACEHOLDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_selector_fragment, LAYOUT_FILESELECTORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_selector_path_column, LAYOUT_FILESELECTORPATHCOLUMN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_selector_row, LAYOUT_FILESELECTORROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_active_devices, LAYOUT_FRAGMENTACTIVEDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_active_registration_tokens, LAYOUT_FRAGMENTACTIVEREGISTRATIONTOKENS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auto_lock_preference, LAYOUT_FRAGMENTAUTOLOCKPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_broadcasts, LAYOUT_FRAGMENTBROADCASTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_roles, LAYOUT_FRAGMENTCOMPANYROLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contact_details, LAYOUT_FRAGMENTCONTACTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_generate_key, LAYOUT_FRAGMENTCRYPTOGENERATEKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_password_input, LAYOUT_FRAGMENTCRYPTOPASSWORDINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_crypto_progress, LAYOUT_FRAGMENTCRYPTOPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_delete_account, LAYOUT_FRAGMENTDELETEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_details, LAYOUT_FRAGMENTDEVICEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_devices, LAYOUT_FRAGMENTDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flagged_messages, LAYOUT_FRAGMENTFLAGGEDMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generate_registration_token_success, LAYOUT_FRAGMENTGENERATEREGISTRATIONTOKENSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image, LAYOUT_FRAGMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_image_editor, LAYOUT_FRAGMENTIMAGEEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_key_sync_generate_number, LAYOUT_FRAGMENTKEYSYNCGENERATENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_key_sync_requested, LAYOUT_FRAGMENTKEYSYNCREQUESTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_create_account, LAYOUT_FRAGMENTLOGINCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_crypto_main, LAYOUT_FRAGMENTLOGINCRYPTOMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_denied, LAYOUT_FRAGMENTLOGINDENIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_email, LAYOUT_FRAGMENTLOGINEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_key_sync_code_input, LAYOUT_FRAGMENTLOGINKEYSYNCCODEINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_main, LAYOUT_FRAGMENTLOGINMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_more_information, LAYOUT_FRAGMENTLOGINMOREINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_password_reset, LAYOUT_FRAGMENTLOGINPASSWORDRESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_resend_button, LAYOUT_FRAGMENTLOGINRESENDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_start, LAYOUT_FRAGMENTLOGINSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map_view_mapbox, LAYOUT_FRAGMENTMAPVIEWMAPBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_select_crop, LAYOUT_FRAGMENTMULTISELECTCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_select_list, LAYOUT_FRAGMENTMULTISELECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_select_preview, LAYOUT_FRAGMENTMULTISELECTPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preferences_email_notifications, LAYOUT_FRAGMENTPREFERENCESEMAILNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_public_key_fingerprint, LAYOUT_FRAGMENTPUBLICKEYFINGERPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_paging, LAYOUT_FRAGMENTRECYCLERPAGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_email_check, LAYOUT_FRAGMENTREGISTEREMAILCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_register_password_check, LAYOUT_FRAGMENTREGISTERPASSWORDCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sc_bottom_sheet_dialog, LAYOUT_FRAGMENTSCBOTTOMSHEETDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_filter, LAYOUT_FRAGMENTSEARCHFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_overview, LAYOUT_FRAGMENTSEARCHOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_send_location_mapbox, LAYOUT_FRAGMENTSENDLOCATIONMAPBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_server_settings, LAYOUT_FRAGMENTSERVERSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_encryption, LAYOUT_FRAGMENTSETTINGSENCRYPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_show_user_key, LAYOUT_FRAGMENTSETTINGSSHOWUSERKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_link_info, LAYOUT_FRAGMENTSHARELINKINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_status_preference, LAYOUT_FRAGMENTSTATUSPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ui_components, LAYOUT_FRAGMENTUICOMPONENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ui_components_buttons, LAYOUT_FRAGMENTUICOMPONENTSBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ui_components_colors, LAYOUT_FRAGMENTUICOMPONENTSCOLORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ui_components_typography, LAYOUT_FRAGMENTUICOMPONENTSTYPOGRAPHY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hex_string_dialog, LAYOUT_HEXSTRINGDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.icon_card_button, LAYOUT_ICONCARDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_device_image, LAYOUT_LAYOUTDEVICEIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_qr_scanner_preview, LAYOUT_LAYOUTQRSCANNERPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_selection_recycler_view, LAYOUT_LAYOUTSELECTIONRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_another_device_auth_failed, LAYOUT_LOGINANOTHERDEVICEAUTHFAILED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_emoji_chain_view, LAYOUT_LOGINEMOJICHAINVIEW);
    // login_header is registered like any other layout, so the single-view getDataBinder finds 276
    // for it. Given a tagged view, it then calls createBindingsSixthGroup, which has no case for
    // 276 and returns null. LoginHeaderBindingImpl is built only by the View[] overload, whose
    // switch does have this number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_header, LAYOUT_LOGINHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_info_window, LAYOUT_MAPINFOWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.map_info_window_avatar, LAYOUT_MAPINFOWINDOWAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_image_edit, LAYOUT_MULTISELECTIMAGEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_playable_preview, LAYOUT_MULTISELECTPLAYABLEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_static_preview, LAYOUT_MULTISELECTSTATICPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_row_company_lite, LAYOUT_NEWROWCOMPANYLITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.oauth_dialog, LAYOUT_OAUTHDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.placeholder_image_no_results, LAYOUT_PLACEHOLDERIMAGENORESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.radio_button_header_description, LAYOUT_RADIOBUTTONHEADERDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.registertokens_fragment_users, LAYOUT_REGISTERTOKENSFRAGMENTUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_active_device, LAYOUT_ROWACTIVEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_auto_lock_timer, LAYOUT_ROWAUTOLOCKTIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_chat_signature_status, LAYOUT_ROWCHATSIGNATURESTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_company, LAYOUT_ROWCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_header_profile, LAYOUT_ROWHEADERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_multi_choice, LAYOUT_ROWMULTICHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_notification_sound, LAYOUT_ROWNOTIFICATIONSOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_notification_sound_header, LAYOUT_ROWNOTIFICATIONSOUNDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_numbered_list, LAYOUT_ROWNUMBEREDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_progress_list, LAYOUT_ROWPROGRESSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_section_title, LAYOUT_ROWSECTIONTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_share_link_info, LAYOUT_ROWSHARELINKINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sign_in_app, LAYOUT_ROWSIGNINAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_sign_in_app_header, LAYOUT_ROWSIGNINAPPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_single_choice, LAYOUT_ROWSINGLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_two_lines_chat, LAYOUT_ROWTWOLINESCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_two_lines_notification, LAYOUT_ROWTWOLINESNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_two_lines_user, LAYOUT_ROWTWOLINESUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_attribute, LAYOUT_ROWUSERATTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_icon_action, LAYOUT_ROWUSERICONACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_user_two_actions, LAYOUT_ROWUSERTWOACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_zennolin_emoji, LAYOUT_ROWZENNOLINEMOJI);
    // sc_banner (310) takes the same route as login_header, and so do sc_row_icon, sc_row_switch
    // and sc_text_input_layout a few lines below. They are known to this table but bound only
    // through the View[] overload.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sc_banner, LAYOUT_SCBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sc_bottom_sheet, LAYOUT_SCBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sc_row_icon, LAYOUT_SCROWICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sc_row_switch, LAYOUT_SCROWSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sc_text_input_layout, LAYOUT_SCTEXTINPUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_export_log, LAYOUT_SHEETEXPORTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.status_row, LAYOUT_STATUSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_custom_actionbar, LAYOUT_TESTCUSTOMACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_fragment_app_bar, LAYOUT_TESTFRAGMENTAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_numbered_list, LAYOUT_TESTNUMBEREDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_holder_chat_video_general_small, LAYOUT_VIEWHOLDERCHATVIDEOGENERALSMALL);
    // This last entry is 322, the largest internal id, and its case closes
    // createBindingsSeventhGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_header_contact, LAYOUT_ROWHEADERCONTACT);
  }
  
  /**
   * Builds bindings for internal ids 1 to 50. Each case compares the root view's tag with the tag
   * string of its layout. On a match it constructs the binding class from bindingComponent and
   * view; otherwise it throws IllegalArgumentException naming the layout and the tag received. An
   * id without a case leaves the switch and reaches the null return, which getDataBinder hands
   * back unchanged. tag is never null on entry, because getDataBinder checks it first.
   */
  private ViewDataBinding createBindingsFirstGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // getDataBinder calls this method only for index (internalId - 1) / 50 = 0, that is, for ids 1
    // to 50. A case added here with a number outside that range would never run.
    switch(internalId) {
      // Trace: the R id of action_item_badge becomes internal id 1 in INTERNAL_LAYOUT_ID_LOOKUP,
      // and (1 - 1) / 50 = 0 selects this method, so this case runs. With the right tag the call
      // returns a new ActionItemBadgeBindingImpl for the given view.
      case  LAYOUT_ACTIONITEMBADGE: {
        // The string literal is the receiver of equals, so a tag of another type, for instance an
        // Integer, simply compares false. That leads to the throw below rather than to a
        // ClassCastException. The comparison is exact: a tag that differs by a single character,
        // or only by its folder prefix, fails.
        if ("layout/action_item_badge_0".equals(tag)) {
          return new ActionItemBadgeBindingImpl(bindingComponent, view);
        }
        // A mismatch means the view was not inflated from the layout its id names, so the method
        // fails loudly instead of returning null. The caller would read a null as a layout this
        // mapper does not know. The message carries the received tag so the source of the wrong
        // view can be found.
        throw new IllegalArgumentException("The tag for action_item_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCALL: {
        if ("layout/activity_call_0".equals(tag)) {
          return new ActivityCallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCAMERA: {
        if ("layout/activity_camera_0".equals(tag)) {
          return new ActivityCameraBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFAB: {
        if ("layout/activity_fab_0".equals(tag)) {
          return new ActivityFabBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fab is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      // Trace: activity_main is internal id 6, and (6 - 1) / 50 = 0 routes it here. A root view
      // carrying this layout's tag yields a new ActivityMainBindingImpl; any other tag throws.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEDIA: {
        if ("layout/activity_media_0".equals(tag)) {
          return new ActivityMediaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_media is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETFILESTORAGEUPLOAD: {
        if ("layout/bottom_sheet_file_storage_upload_0".equals(tag)) {
          return new BottomSheetFileStorageUploadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_file_storage_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSETPROFILEIMAGE: {
        if ("layout/bottom_sheet_set_profile_image_0".equals(tag)) {
          return new BottomSheetSetProfileImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_set_profile_image is invalid. Received: " + tag);
      }
      case  LAYOUT_BROADCASTCREATESUMMARY: {
        if ("layout/broadcast_create_summary_0".equals(tag)) {
          return new BroadcastCreateSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for broadcast_create_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_CALLRINGING: {
        if ("layout/call_ringing_0".equals(tag)) {
          return new CallRingingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for call_ringing is invalid. Received: " + tag);
      }
      case  LAYOUT_CALLRUNNING: {
        if ("layout/call_running_0".equals(tag)) {
          return new CallRunningBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for call_running is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATACTIONBAR: {
        if ("layout/chat_actionbar_0".equals(tag)) {
          return new ChatActionbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_actionbar is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATMESSAGEBUBBLEINCLUDE: {
        if ("layout/chat_message_bubble_include_0".equals(tag)) {
          return new ChatMessageBubbleIncludeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_bubble_include is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATMESSAGESTATUS: {
        if ("layout/chat_message_status_0".equals(tag)) {
          return new ChatMessageStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_status is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATMESSAGESTATUSLAYOUTINPUT: {
        if ("layout/chat_message_status_layout_input_0".equals(tag)) {
          return new ChatMessageStatusLayoutInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_status_layout_input is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATMESSAGESTATUSLAYOUTOUTPUT: {
        if ("layout/chat_message_status_layout_output_0".equals(tag)) {
          return new ChatMessageStatusLayoutOutputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_message_status_layout_output is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATVIEWHOLDERMESSAGEACTION: {
        if ("layout/chat_view_holder_message_action_0".equals(tag)) {
          return new ChatViewHolderMessageActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_holder_message_action is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATVIEWHOLDERMESSAGERECYCLERINPUT: {
        if ("layout/chat_view_holder_message_recycler_input_0".equals(tag)) {
          return new ChatViewHolderMessageRecyclerInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_holder_message_recycler_input is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATVIEWHOLDERMESSAGERECYCLEROUTPUT: {
        if ("layout/chat_view_holder_message_recycler_output_0".equals(tag)) {
          return new ChatViewHolderMessageRecyclerOutputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for chat_view_holder_message_recycler_output is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPANIESROWDETAIL: {
        if ("layout/companies_row_detail_0".equals(tag)) {
          return new CompaniesRowDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for companies_row_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVAREALITEFRAGMENT: {
        if ("layout/dev_area_lite_fragment_0".equals(tag)) {
          return new DevAreaLiteFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_area_lite_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVTESTVOIPFRAGMENT: {
        if ("layout/devtest_voip_fragment_0".equals(tag)) {
          return new DevtestVoipFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for devtest_voip_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREATEEVENTFRAGMENTTYPE: {
        if ("layout/dialog_create_event_fragment_type_0".equals(tag)) {
          return new DialogCreateEventFragmentTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_event_fragment_type is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCREATEFRAGMENTREPEAT: {
        if ("layout/dialog_create_fragment_repeat_0".equals(tag)) {
          return new DialogCreateFragmentRepeatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_fragment_repeat is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXPORT: {
        if ("layout/dialog_export_0".equals(tag)) {
          return new DialogExportBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_export is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTCREATEFOLDER: {
        if ("layout/dialog_fragment_create_folder_0".equals(tag)) {
          return new DialogFragmentCreateFolderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_create_folder is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTRENAMECONVERSATION: {
        if ("layout/dialog_fragment_rename_conversation_0".equals(tag)) {
          return new DialogFragmentRenameConversationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_rename_conversation is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITINVITESHEADER: {
        if ("layout/edit_invites_header_0".equals(tag)) {
          return new EditInvitesHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_invites_header is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITQUESTIONADD: {
        if ("layout/edit_question_add_0".equals(tag)) {
          return new EditQuestionAddBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_add is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITQUESTIONANSWERDATE: {
        if ("layout/edit_question_answer_date_0".equals(tag)) {
          return new EditQuestionAnswerDateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_answer_date is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITQUESTIONANSWERTEXT: {
        if ("layout/edit_question_answer_text_0".equals(tag)) {
          return new EditQuestionAnswerTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_answer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITQUESTIONHEADER: {
        if ("layout/edit_question_header_0".equals(tag)) {
          return new EditQuestionHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_question_header is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITQUESTIONSHEADER: {
        if ("layout/edit_questions_header_0".equals(tag)) {
          return new EditQuestionsHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_questions_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ENDLESSVIEWPAGER: {
        if ("layout/endless_view_pager_0".equals(tag)) {
          return new EndlessViewPagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for endless_view_pager is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEPREVIEWGENERAL: {
        if ("layout/file_preview_general_0".equals(tag)) {
          return new FilePreviewGeneralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_preview_general is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEPREVIEWIMAGE: {
        if ("layout/file_preview_image_0".equals(tag)) {
          return new FilePreviewImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_preview_image is invalid. Received: " + tag);
      }
      case  LAYOUT_FILEPREVIEWVIDEO: {
        if ("layout/file_preview_video_0".equals(tag)) {
          return new FilePreviewVideoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_preview_video is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUT: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIORECORD: {
        if ("layout/fragment_audio_record_0".equals(tag)) {
          return new FragmentAudioRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOTTOMACTION: {
        if ("layout/fragment_bottom_action_0".equals(tag)) {
          return new FragmentBottomActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bottom_action is invalid. Received: " + tag);
      }
      // fragment_calendar_month accepts two tags. The landscape tag is tested first, but the order
      // has no effect, because a tag can equal at most one of the two strings. Each tag selects
      // its own class: FragmentCalendarMonthBindingLandImpl for the landscape file and
      // FragmentCalendarMonthBindingImpl for the default one. Both arrive with internal id 43,
      // since the two files share one R id.
      case  LAYOUT_FRAGMENTCALENDARMONTH: {
        if ("layout-land/fragment_calendar_month_0".equals(tag)) {
          return new FragmentCalendarMonthBindingLandImpl(bindingComponent, view);
        }
        if ("layout/fragment_calendar_month_0".equals(tag)) {
          return new FragmentCalendarMonthBindingImpl(bindingComponent, view);
        }
        // Reached only when the tag matches neither variant, for example a view from another
        // layout passed together with this layout's id.
        throw new IllegalArgumentException("The tag for fragment_calendar_month is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCALENDARYEAR: {
        if ("layout/fragment_calendar_year_0".equals(tag)) {
          return new FragmentCalendarYearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar_year is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANNELADVANCEDSETTINGS: {
        if ("layout/fragment_channel_advanced_settings_0".equals(tag)) {
          return new FragmentChannelAdvancedSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_advanced_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHAT: {
        if ("layout/fragment_chat_0".equals(tag)) {
          return new FragmentChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATINFO: {
        if ("layout/fragment_chat_info_0".equals(tag)) {
          return new FragmentChatInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATSOVERVIEW: {
        if ("layout/fragment_chats_overview_0".equals(tag)) {
          return new FragmentChatsOverviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chats_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOUDFILEINFO: {
        if ("layout/fragment_cloud_file_info_0".equals(tag)) {
          return new FragmentCloudFileInfoBindingImpl(bindingComponent, view);
        }
        // Id 50 is the top of this method's range: (50 - 1) / 50 = 0. The next number, 51, gives
        // index 1 and is handled by createBindingsSecondGroup, although it sits next to this one
        // in the numbering.
        throw new IllegalArgumentException("The tag for fragment_cloud_file_info is invalid. Received: " + tag);
      }
    }
    // Every case above either returns or throws, so this line is reached only for an internal id
    // with no case in the switch. The null then becomes getDataBinder's result.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100 with the same rules as createBindingsFirstGroup. A
   * matching tag constructs the binding, a wrong tag throws IllegalArgumentException, and an id
   * without a case yields null.
   */
  private ViewDataBinding createBindingsSecondGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // getDataBinder calls this method only for index 1, which (internalId - 1) / 50 gives for ids
    // 51 to 100.
    switch(internalId) {
      // fragment_cloud_overview is 51, the first case here. Its neighbour
      // fragment_cloud_file_info, 50, is handled by the first group, because the split follows the
      // numbers, not the layout names.
      case  LAYOUT_FRAGMENTCLOUDOVERVIEW: {
        if ("layout/fragment_cloud_overview_0".equals(tag)) {
          return new FragmentCloudOverviewBindingImpl(bindingComponent, view);
        }
        // The message names the layout without the folder prefix and suffix of its tag. It then
        // appends the received tag by string concatenation, which calls tag.toString(); tag is
        // known to be non-null at this point.
        throw new IllegalArgumentException("The tag for fragment_cloud_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOUDSHARE: {
        if ("layout/fragment_cloud_share_0".equals(tag)) {
          return new FragmentCloudShareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cloud_share is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYEXTENDMEMBERSHIP: {
        if ("layout/fragment_company_extend_membership_0".equals(tag)) {
          return new FragmentCompanyExtendMembershipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_extend_membership is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYINFO: {
        if ("layout/fragment_company_info_0".equals(tag)) {
          return new FragmentCompanyInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTVIEW: {
        if ("layout/fragment_contact_view_0".equals(tag)) {
          return new FragmentContactViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_view is invalid. Received: " + tag);
      }
      // Trace: fragment_create_channel is 56, and (56 - 1) / 50 = 55 / 50 = 1.1, truncated to 1,
      // so its binding comes from this method.
      case  LAYOUT_FRAGMENTCREATECHANNEL: {
        if ("layout/fragment_create_channel_0".equals(tag)) {
          return new FragmentCreateChannelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_channel is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATEEVENT: {
        if ("layout/fragment_create_event_0".equals(tag)) {
          return new FragmentCreateEventBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_event is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTODECRYPT: {
        if ("layout/fragment_crypto_decrypt_0".equals(tag)) {
          return new FragmentCryptoDecryptBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_decrypt is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTOGENERATE: {
        if ("layout/fragment_crypto_generate_0".equals(tag)) {
          return new FragmentCryptoGenerateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTOGENERATESUCCESS: {
        if ("layout/fragment_crypto_generate_success_0".equals(tag)) {
          return new FragmentCryptoGenerateSuccessBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate_success is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTOMAIN: {
        if ("layout/fragment_crypto_main_0".equals(tag)) {
          return new FragmentCryptoMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTORECOVERY: {
        if ("layout/fragment_crypto_recovery_0".equals(tag)) {
          return new FragmentCryptoRecoveryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_recovery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMIZENOTIFICATION: {
        if ("layout/fragment_customize_notification_0".equals(tag)) {
          return new FragmentCustomizeNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customize_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDATAUSAGESETTINGS: {
        if ("layout/fragment_data_usage_settings_0".equals(tag)) {
          return new FragmentDataUsageSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_data_usage_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDNDCREATE: {
        if ("layout/fragment_dnd_create_0".equals(tag)) {
          return new FragmentDndCreateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dnd_create is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITPOLLANSWERDATE: {
        if ("layout/fragment_edit_poll_answer_date_0".equals(tag)) {
          return new FragmentEditPollAnswerDateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_answer_date is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITPOLLANSWERTEXT: {
        if ("layout/fragment_edit_poll_answer_text_0".equals(tag)) {
          return new FragmentEditPollAnswerTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_answer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITPOLLQUESTION: {
        if ("layout/fragment_edit_poll_question_0".equals(tag)) {
          return new FragmentEditPollQuestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_poll_question is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMAILCHANGEEDITOR: {
        if ("layout/fragment_email_change_editor_0".equals(tag)) {
          return new FragmentEmailChangeEditorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email_change_editor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEVENTDETAILS: {
        if ("layout/fragment_event_details_0".equals(tag)) {
          return new FragmentEventDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_event_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILESBASE: {
        if ("layout/fragment_files_base_0".equals(tag)) {
          return new FragmentFilesBaseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_files_base is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTEREVENTS: {
        if ("layout/fragment_filter_events_0".equals(tag)) {
          return new FragmentFilterEventsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_events is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTERSELECTION: {
        if ("layout/fragment_filter_selection_0".equals(tag)) {
          return new FragmentFilterSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGENERATELINK: {
        if ("layout/fragment_generate_link_0".equals(tag)) {
          return new FragmentGenerateLinkBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generate_link is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGENERATEREGISTRATIONTOKENNEW: {
        if ("layout/fragment_generate_registration_token_new_0".equals(tag)) {
          return new FragmentGenerateRegistrationTokenNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generate_registration_token_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKEYSYNCCODEINPUT: {
        if ("layout/fragment_key_sync_code_input_0".equals(tag)) {
          return new FragmentKeySyncCodeInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_key_sync_code_input is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCKSCREEN: {
        if ("layout/fragment_lock_screen_0".equals(tag)) {
          return new FragmentLockScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lock_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINPREFERENCE: {
        if ("layout/fragment_main_preference_0".equals(tag)) {
          return new FragmentMainPreferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_preference is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEDIAPLAYER: {
        if ("layout/fragment_media_player_0".equals(tag)) {
          return new FragmentMediaPlayerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONTYPES: {
        if ("layout/fragment_notification_types_0".equals(tag)) {
          return new FragmentNotificationTypesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_types is invalid. Received: " + tag);
      }
      // Trace: fragment_pdf is 81, and (81 - 1) / 50 = 80 / 50 = 1.6, truncated to 1, so
      // getDataBinder sends it to this method.
      case  LAYOUT_FRAGMENTPDF: {
        if ("layout/fragment_pdf_0".equals(tag)) {
          return new FragmentPdfBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPOLLDETAILS: {
        if ("layout/fragment_poll_details_0".equals(tag)) {
          return new FragmentPollDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_poll_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFERENCESACCOUNT: {
        if ("layout/fragment_preferences_account_0".equals(tag)) {
          return new FragmentPreferencesAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFERENCESDEVAREA: {
        if ("layout/fragment_preferences_devarea_0".equals(tag)) {
          return new FragmentPreferencesDevareaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_devarea is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFERENCESNOTIFICATIONSNEW: {
        if ("layout/fragment_preferences_notifications_new_0".equals(tag)) {
          return new FragmentPreferencesNotificationsNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_notifications_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFERENCESSECURITY: {
        if ("layout/fragment_preferences_security_0".equals(tag)) {
          return new FragmentPreferencesSecurityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_security is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILIMAGEEDITOR: {
        if ("layout/fragment_profil_image_editor_0".equals(tag)) {
          return new FragmentProfilImageEditorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profil_image_editor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUOTA: {
        if ("layout/fragment_quota_0".equals(tag)) {
          return new FragmentQuotaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quota is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECYCLER: {
        if ("layout/fragment_recycler_0".equals(tag)) {
          return new FragmentRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTERSHOWCOMPANIES: {
        if ("layout/fragment_register_show_companies_0".equals(tag)) {
          return new FragmentRegisterShowCompaniesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_show_companies is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSDISPLAY: {
        if ("layout/fragment_settings_display_0".equals(tag)) {
          return new FragmentSettingsDisplayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_display is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSPRIVACY: {
        if ("layout/fragment_settings_privacy_0".equals(tag)) {
          return new FragmentSettingsPrivacyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_privacy is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTICKERGALLERY: {
        if ("layout/fragment_sticker_gallery_0".equals(tag)) {
          return new FragmentStickerGalleryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sticker_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEXTVIEWER: {
        if ("layout/fragment_text_viewer_0".equals(tag)) {
          return new FragmentTextViewerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_text_viewer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOIPTEST: {
        if ("layout/fragment_voip_test_0".equals(tag)) {
          return new FragmentVoipTestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_voip_test is invalid. Received: " + tag);
      }
      // 100 is the last number of this range: (100 - 1) / 50 = 1. The following layout,
      // layout_bottom_bar at 101, is handled by createBindingsThirdGroup.
      case  LAYOUT_FRAGMENTWHATSNEW: {
        if ("layout/fragment_whats_new_0".equals(tag)) {
          return new FragmentWhatsNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_whats_new is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case above, and getDataBinder returns the null as
    // is.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 150 in the same pattern. A tag match builds the
   * binding, a mismatch throws IllegalArgumentException, and an unknown id returns null.
   */
  private ViewDataBinding createBindingsThirdGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // getDataBinder calls this method only for index 2, which (internalId - 1) / 50 gives for ids
    // 101 to 150.
    switch(internalId) {
      // layout_bottom_bar, 101, is the first case here: (101 - 1) / 50 = 2.
      case  LAYOUT_LAYOUTBOTTOMBAR: {
        if ("layout/layout_bottom_bar_0".equals(tag)) {
          return new LayoutBottomBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_PAGERRECYCLER: {
        if ("layout/pager_recycler_0".equals(tag)) {
          return new PagerRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pager_recycler is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKERCREATECONVERSATION: {
        if ("layout/picker_create_conversation_0".equals(tag)) {
          return new PickerCreateConversationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for picker_create_conversation is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKERMAIN: {
        if ("layout/picker_main_0".equals(tag)) {
          return new PickerMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for picker_main is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKERPROGRESS: {
        if ("layout/picker_progress_0".equals(tag)) {
          return new PickerProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for picker_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_PLACEHOLDER: {
        if ("layout/placeholder_0".equals(tag)) {
          return new PlaceholderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for placeholder is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDEREDITQUESTIONANSWER: {
        if ("layout/poll_view_holder_edit_question_answer_0".equals(tag)) {
          return new PollViewHolderEditQuestionAnswerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_view_holder_edit_question_answer is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERANSWERDETAILSHEADER: {
        if ("layout/poll_viewholder_answer_details_header_0".equals(tag)) {
          return new PollViewholderAnswerDetailsHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_answer_details_header is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERANSWERDETAILSUSER: {
        if ("layout/poll_viewholder_answer_details_user_0".equals(tag)) {
          return new PollViewholderAnswerDetailsUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_answer_details_user is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERDETAILSPOLLHEADERFULL: {
        if ("layout/poll_viewholder_details_poll_header_full_0".equals(tag)) {
          return new PollViewholderDetailsPollHeaderFullBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_details_poll_header_full is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERDETAILSUSER: {
        if ("layout/poll_viewholder_details_user_0".equals(tag)) {
          return new PollViewholderDetailsUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_details_user is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERDETAILSUSERHEADER: {
        if ("layout/poll_viewholder_details_user_header_0".equals(tag)) {
          return new PollViewholderDetailsUserHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_details_user_header is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDEREDITOVERVIEWHEADER: {
        if ("layout/poll_viewholder_edit_overview_header_0".equals(tag)) {
          return new PollViewholderEditOverviewHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_edit_overview_header is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERRESULTQUESTION: {
        if ("layout/poll_viewholder_result_question_0".equals(tag)) {
          return new PollViewholderResultQuestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_result_question is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLVIEWHOLDERRESULTSANSWER: {
        if ("layout/poll_viewholder_results_answer_0".equals(tag)) {
          return new PollViewholderResultsAnswerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for poll_viewholder_results_answer is invalid. Received: " + tag);
      }
      case  LAYOUT_POLLSBASEDATAFRAGMENT: {
        if ("layout/polls_base_data_fragment_0".equals(tag)) {
          return new PollsBaseDataFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for polls_base_data_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_PROGRESSBAR: {
        if ("layout/progress_bar_0".equals(tag)) {
          return new ProgressBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for progress_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_REGISTERTOKENSINFOFRAGMENT: {
        if ("layout/registertokens_info_fragment_0".equals(tag)) {
          return new RegistertokensInfoFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for registertokens_info_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REGISTERTOKENSROWUSER: {
        if ("layout/registertokens_row_user_0".equals(tag)) {
          return new RegistertokensRowUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for registertokens_row_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWACTIVEREGISTRATIONTOKEN: {
        if ("layout/row_active_registration_token_0".equals(tag)) {
          return new RowActiveRegistrationTokenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_active_registration_token is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWADD: {
        if ("layout/row_add_0".equals(tag)) {
          return new RowAddBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_add is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWBUTTON: {
        if ("layout/row_button_0".equals(tag)) {
          return new RowButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_button is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCHANNELSMALL: {
        if ("layout/row_channel_small_0".equals(tag)) {
          return new RowChannelSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_channel_small is invalid. Received: " + tag);
      }
      // Trace: row_chat is 125, and (125 - 1) / 50 = 124 / 50 = 2.48, truncated to 2. Its binding
      // comes from this method when the view's tag matches.
      case  LAYOUT_ROWCHAT: {
        if ("layout/row_chat_0".equals(tag)) {
          return new RowChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCHATSELECTION: {
        if ("layout/row_chat_selection_0".equals(tag)) {
          return new RowChatSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_chat_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCHECKABLESIMPLETEXT: {
        if ("layout/row_checkable_simple_text_0".equals(tag)) {
          return new RowCheckableSimpleTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_checkable_simple_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCOMPANYLITE: {
        if ("layout/row_company_lite_0".equals(tag)) {
          return new RowCompanyLiteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_company_lite is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWDESCRIPTION: {
        if ("layout/row_description_0".equals(tag)) {
          return new RowDescriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_description is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWDETAILSINFOROW: {
        if ("layout/row_details_info_row_0".equals(tag)) {
          return new RowDetailsInfoRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_details_info_row is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWDETAILSUSERROW: {
        if ("layout/row_details_user_row_0".equals(tag)) {
          return new RowDetailsUserRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_details_user_row is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWDND: {
        if ("layout/row_dnd_0".equals(tag)) {
          return new RowDndBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_dnd is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWEVENTDETAILS: {
        if ("layout/row_event_details_0".equals(tag)) {
          return new RowEventDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_event_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWEVENTLITE: {
        if ("layout/row_event_lite_0".equals(tag)) {
          return new RowEventLiteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_event_lite is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWEVENTSFILTER: {
        if ("layout/row_events_filter_0".equals(tag)) {
          return new RowEventsFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_events_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWEVENTSFILTERDIVIDER: {
        if ("layout/row_events_filter_divider_0".equals(tag)) {
          return new RowEventsFilterDividerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_events_filter_divider is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWEVENTSSHOWALLFILTER: {
        if ("layout/row_events_showall_filter_0".equals(tag)) {
          return new RowEventsShowallFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_events_showall_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWFILESHARE: {
        if ("layout/row_file_share_0".equals(tag)) {
          return new RowFileShareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_file_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWFILES: {
        if ("layout/row_files_0".equals(tag)) {
          return new RowFilesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_files is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWINVITATION: {
        if ("layout/row_invitation_0".equals(tag)) {
          return new RowInvitationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_invitation is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWJOINCHANNEL: {
        if ("layout/row_join_channel_0".equals(tag)) {
          return new RowJoinChannelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_join_channel is invalid. Received: " + tag);
      }
      // Trace: row_main_users is 143, and (143 - 1) / 50 = 142 / 50 = 2.84, which still truncates
      // to 2 and stays in this method.
      case  LAYOUT_ROWMAINUSERS: {
        if ("layout/row_main_users_0".equals(tag)) {
          return new RowMainUsersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_main_users is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMEMBERS: {
        if ("layout/row_members_0".equals(tag)) {
          return new RowMembersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_members is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMEMBERSHEADER: {
        if ("layout/row_members_header_0".equals(tag)) {
          return new RowMembersHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_members_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMEMBERSPENDING: {
        if ("layout/row_members_pending_0".equals(tag)) {
          return new RowMembersPendingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_members_pending is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMESSAGEINFOACTIONBUTTONS: {
        if ("layout/row_message_info_action_buttons_0".equals(tag)) {
          return new RowMessageInfoActionButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_message_info_action_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMESSAGEINFOENCRYPTIONINFO: {
        if ("layout/row_message_info_encryption_info_0".equals(tag)) {
          return new RowMessageInfoEncryptionInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_message_info_encryption_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMESSAGEINFOSENDINFO: {
        if ("layout/row_message_info_send_info_0".equals(tag)) {
          return new RowMessageInfoSendInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_message_info_send_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMESSAGEINFOSENDERMESSAGEIMFLEX: {
        if ("layout/row_message_info_sender_message_im_flex_0".equals(tag)) {
          return new RowMessageInfoSenderMessageImFlexBindingImpl(bindingComponent, view);
        }
        // 150 is the top of this range: (150 - 1) / 50 = 2. The next number, 151, belongs to
        // createBindingsFourthGroup.
        throw new IllegalArgumentException("The tag for row_message_info_sender_message_im_flex is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case above, and getDataBinder returns this null
    // unchanged.
    return null;
  }

  /**
   * Handles internal ids 151 to 200.
   */
  private ViewDataBinding createBindingsFourthGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // The cases here mix classes imported at the top, for 151 to 177, with classes written with
    // their full package name, for 178 to 200. Lookup, tag check and failure work the same for
    // both kinds.
    switch(internalId) {
      // row_message_info_user_seen, 151, is the first case: (151 - 1) / 50 = 3.
      case  LAYOUT_ROWMESSAGEINFOUSERSEEN: {
        if ("layout/row_message_info_user_seen_0".equals(tag)) {
          return new RowMessageInfoUserSeenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_message_info_user_seen is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMESSAGETEXTHEADER: {
        if ("layout/row_message_text_header_0".equals(tag)) {
          return new RowMessageTextHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_message_text_header is invalid. Received: " + tag);
      }
      // row_month accepts two tags, and here the default tag is tested first. As with
      // fragment_calendar_month the order is irrelevant, since a tag matches at most one string.
      // The default tag builds RowMonthBindingImpl and the landscape tag builds
      // RowMonthBindingLandImpl. Both arrive as 153, because the files share one R id.
      case  LAYOUT_ROWMONTH: {
        if ("layout/row_month_0".equals(tag)) {
          return new RowMonthBindingImpl(bindingComponent, view);
        }
        if ("layout-land/row_month_0".equals(tag)) {
          return new RowMonthBindingLandImpl(bindingComponent, view);
        }
        // Reached when the tag is neither the default nor the landscape tag of row_month.
        throw new IllegalArgumentException("The tag for row_month is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMONTHOFYEAR: {
        if ("layout/row_month_of_year_0".equals(tag)) {
          return new RowMonthOfYearBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_month_of_year is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPOLL: {
        if ("layout/row_poll_0".equals(tag)) {
          return new RowPollBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_poll is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPOLLANSWERTEXT: {
        if ("layout/row_poll_answer_text_0".equals(tag)) {
          return new RowPollAnswerTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_poll_answer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPOLLQUESTION: {
        if ("layout/row_poll_question_0".equals(tag)) {
          return new RowPollQuestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_poll_question is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSELECTIONHEADER: {
        if ("layout/row_selection_header_0".equals(tag)) {
          return new RowSelectionHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_selection_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSPACER: {
        if ("layout/row_spacer_0".equals(tag)) {
          return new RowSpacerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_spacer is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTITLE: {
        if ("layout/row_title_0".equals(tag)) {
          return new RowTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTITLESMALL: {
        if ("layout/row_title_small_0".equals(tag)) {
          return new RowTitleSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_title_small is invalid. Received: " + tag);
      }
      // Trace: row_user_selection is 162, and (162 - 1) / 50 = 161 / 50 = 3.22, truncated to 3, so
      // getDataBinder calls this method for it.
      case  LAYOUT_ROWUSERSELECTION: {
        if ("layout/row_user_selection_0".equals(tag)) {
          return new RowUserSelectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWUSERSMALL: {
        if ("layout/row_user_small_0".equals(tag)) {
          return new RowUserSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_small is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWWHATSNEWHEADER: {
        if ("layout/row_whats_new_header_0".equals(tag)) {
          return new RowWhatsNewHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_whats_new_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWWHATSNEWITEM: {
        if ("layout/row_whats_new_item_0".equals(tag)) {
          return new RowWhatsNewItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_whats_new_item is invalid. Received: " + tag);
      }
      case  LAYOUT_TEMPLATEROWABOUT: {
        if ("layout/template_row_about_0".equals(tag)) {
          return new TemplateRowAboutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for template_row_about is invalid. Received: " + tag);
      }
      case  LAYOUT_USERISTYPING: {
        if ("layout/user_is_typing_0".equals(tag)) {
          return new UserIsTypingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_is_typing is invalid. Received: " + tag);
      }
      case  LAYOUT_USERSADAPTERROWUSERSMALL: {
        if ("layout/users_adapter_row_user_small_0".equals(tag)) {
          return new UsersAdapterRowUserSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for users_adapter_row_user_small is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCHATFILEGENERAL: {
        if ("layout/view_holder_chat_file_general_0".equals(tag)) {
          return new ViewHolderChatFileGeneralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_chat_file_general is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCHATVIDEOGENERAL: {
        if ("layout/view_holder_chat_video_general_0".equals(tag)) {
          return new ViewHolderChatVideoGeneralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_chat_video_general is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCHATVOICEMESSAGE: {
        if ("layout/view_holder_chat_voice_message_0".equals(tag)) {
          return new ViewHolderChatVoiceMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_chat_voice_message is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPOLLEDITQUESTIONADDOPTION: {
        if ("layout/view_holder_poll_edit_question_add_option_0".equals(tag)) {
          return new ViewHolderPollEditQuestionAddOptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_poll_edit_question_add_option is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPOLLEDITQUESTIONHEADER: {
        if ("layout/view_holder_poll_edit_question_header_0".equals(tag)) {
          return new ViewHolderPollEditQuestionHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_poll_edit_question_header is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERPOLLEDITQUESTIONSETTINGS: {
        if ("layout/view_holder_poll_edit_question_settings_0".equals(tag)) {
          return new ViewHolderPollEditQuestionSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_poll_edit_question_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSTICKERGALLERY: {
        if ("layout/view_holder_sticker_gallery_0".equals(tag)) {
          return new ViewHolderStickerGalleryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_sticker_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERSTRINGRES: {
        if ("layout/view_holder_string_res_0".equals(tag)) {
          return new ViewHolderStringResBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_string_res is invalid. Received: " + tag);
      }
      // view_holder_text_header, 177, is the last case whose binding class is imported: (177 - 1)
      // / 50 = 3.
      case  LAYOUT_VIEWHOLDERTEXTHEADER: {
        if ("layout/view_holder_text_header_0".equals(tag)) {
          return new ViewHolderTextHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_text_header is invalid. Received: " + tag);
      }
      // From 178 on, the binding classes are named with their full package, which is why they do
      // not appear among the imports. The lookup path is unchanged, since (178 - 1) / 50 = 3 still
      // selects this method.
      case  LAYOUT_ACTIVITYAPPINITIALIZENEWDESIGN: {
        if ("layout/activity_app_initialize_new_design_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityAppInitializeNewDesignBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_app_initialize_new_design is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBROADCASTCREATE: {
        if ("layout/activity_broadcast_create_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityBroadcastCreateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_broadcast_create is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHAT: {
        if ("layout/activity_chat_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDECISIONRESULT: {
        if ("layout/activity_decision_result_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityDecisionResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_decision_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINDECISIONRESULT: {
        if ("layout/activity_login_decision_result_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityLoginDecisionResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_decision_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQRCODESCANNER: {
        if ("layout/activity_qrcode_scanner_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityQrcodeScannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_qrcode_scanner is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTART: {
        if ("layout/activity_start_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityStartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTARTNEWDESIGN: {
        if ("layout/activity_start_new_design_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityStartNewDesignBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_start_new_design is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTOPBAR: {
        if ("layout/activity_topbar_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityTopbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_topbar is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTOPBARPROGRESS: {
        if ("layout/activity_topbar_progress_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ActivityTopbarProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_topbar_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ALERTDIALOGTITLE: {
        if ("layout/alert_dialog_title_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.AlertDialogTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alert_dialog_title is invalid. Received: " + tag);
      }
      case  LAYOUT_COMPANIESFRAGMENTOVERVIEW: {
        if ("layout/companies_fragment_overview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.CompaniesFragmentOverviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for companies_fragment_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVMEGOLMFRAGMENT: {
        if ("layout/dev_megolm_fragment_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DevMegolmFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_megolm_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUTHREQUESTEDMAP: {
        if ("layout/dialog_auth_requested_map_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogAuthRequestedMapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_auth_requested_map is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHANNELINVITATION: {
        if ("layout/dialog_channel_invitation_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogChannelInvitationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_channel_invitation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHATACCESSSIGNATUREINFO: {
        if ("layout/dialog_chat_access_signature_info_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogChatAccessSignatureInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_access_signature_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGENTERPASSWORD: {
        if ("layout/dialog_enter_password_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogEnterPasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_enter_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGENTERTEXT: {
        if ("layout/dialog_enter_text_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogEnterTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_enter_text is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFRAGMENTSHARELINKGENERATION: {
        if ("layout/dialog_fragment_share_link_generation_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogFragmentShareLinkGenerationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_share_link_generation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMEDIAAUTODOWNLOADNEW: {
        if ("layout/dialog_media_auto_download_new_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogMediaAutoDownloadNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_media_auto_download_new is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNUMBERINPUT: {
        if ("layout/dialog_number_input_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogNumberInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_number_input is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNUMBERPICKER: {
        if ("layout/dialog_number_picker_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogNumberPickerBindingImpl(bindingComponent, view);
        }
        // 200 is the top of this range: (200 - 1) / 50 = 199 / 50 = 3. dialog_password, 201,
        // continues in createBindingsFifthGroup.
        throw new IllegalArgumentException("The tag for dialog_number_picker is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 151 to 200.
    return null;
  }

  /**
   * Handles internal ids 201 to 250.
   */
  private ViewDataBinding createBindingsFifthGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Only index 4 reaches this switch, and (internalId - 1) / 50 gives 4 for ids 201 to 250.
    switch(internalId) {
      // dialog_password, 201, is the first case: (201 - 1) / 50 = 4.
      case  LAYOUT_DIALOGPASSWORD: {
        if ("layout/dialog_password_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogPasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_password is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPERMISSIONREQUEST: {
        if ("layout/dialog_permission_request_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogPermissionRequestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_permission_request is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGQRCODE: {
        if ("layout/dialog_qr_code_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogQrCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_qr_code is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSCTEXTINPUT: {
        if ("layout/dialog_sc_text_input_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogScTextInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sc_text_input is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSIGNINWITH: {
        if ("layout/dialog_sign_in_with_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogSignInWithBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_sign_in_with is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTEXTINPUT: {
        if ("layout/dialog_text_input_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogTextInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_text_input is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGUNKNOWNLOGIN: {
        if ("layout/dialog_unknown_login_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.DialogUnknownLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_unknown_login is invalid. Received: " + tag);
      }
      case  LAYOUT_EMOJICHAINDIALOG: {
        if ("layout/emoji_chain_dialog_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.EmojiChainDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for emoji_chain_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_EXTERNALFILEITEM: {
        if ("layout/external_file_item_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ExternalFileItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for external_file_item is invalid. Received: " + tag);
      }
      case  LAYOUT_EXTERNALFILEOVERLAY: {
        if ("layout/external_file_overlay_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ExternalFileOverlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for external_file_overlay is invalid. Received: " + tag);
      }
      case  LAYOUT_EXTERNALFILEPLACEHOLDERITEM: {
        if ("layout/external_file_placeholder_item_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ExternalFilePlaceholderItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for external_file_placeholder_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FILESELECTORFRAGMENT: {
        if ("layout/file_selector_fragment_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FileSelectorFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_selector_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FILESELECTORPATHCOLUMN: {
        if ("layout/file_selector_path_column_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FileSelectorPathColumnBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_selector_path_column is invalid. Received: " + tag);
      }
      case  LAYOUT_FILESELECTORROW: {
        if ("layout/file_selector_row_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FileSelectorRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for file_selector_row is invalid. Received: " + tag);
      }
      // Trace: fragment_active_devices is 216, and (216 - 1) / 50 = 215 / 50 = 4.3, truncated to
      // 4, so this method handles it.
      case  LAYOUT_FRAGMENTACTIVEDEVICES: {
        if ("layout/fragment_active_devices_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentActiveDevicesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIVEREGISTRATIONTOKENS: {
        if ("layout/fragment_active_registration_tokens_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentActiveRegistrationTokensBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_active_registration_tokens is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUTOLOCKPREFERENCE: {
        if ("layout/fragment_auto_lock_preference_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentAutoLockPreferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_auto_lock_preference is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBROADCASTS: {
        if ("layout/fragment_broadcasts_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentBroadcastsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_broadcasts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYROLES: {
        if ("layout/fragment_company_roles_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentCompanyRolesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_roles is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTDETAILS: {
        if ("layout/fragment_contact_details_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentContactDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contact_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTOGENERATEKEY: {
        if ("layout/fragment_crypto_generate_key_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentCryptoGenerateKeyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate_key is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTOPASSWORDINPUT: {
        if ("layout/fragment_crypto_password_input_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentCryptoPasswordInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_password_input is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCRYPTOPROGRESS: {
        if ("layout/fragment_crypto_progress_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentCryptoProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDELETEACCOUNT: {
        if ("layout/fragment_delete_account_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentDeleteAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_delete_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEDETAILS: {
        if ("layout/fragment_device_details_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentDeviceDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICES: {
        if ("layout/fragment_devices_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentDevicesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFLAGGEDMESSAGES: {
        if ("layout/fragment_flagged_messages_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentFlaggedMessagesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flagged_messages is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGENERATEREGISTRATIONTOKENSUCCESS: {
        if ("layout/fragment_generate_registration_token_success_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenSuccessBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generate_registration_token_success is invalid. Received: " + tag);
      }
      // Trace: fragment_image is 230, and (230 - 1) / 50 = 229 / 50 = 4.58, truncated to 4, so
      // getDataBinder calls this method for it.
      case  LAYOUT_FRAGMENTIMAGE: {
        if ("layout/fragment_image_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMAGEEDITOR: {
        if ("layout/fragment_image_editor_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentImageEditorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_image_editor is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKEYSYNCGENERATENUMBER: {
        if ("layout/fragment_key_sync_generate_number_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentKeySyncGenerateNumberBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_key_sync_generate_number is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTKEYSYNCREQUESTED: {
        if ("layout/fragment_key_sync_requested_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentKeySyncRequestedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_key_sync_requested is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINCREATEACCOUNT: {
        if ("layout/fragment_login_create_account_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_create_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINCRYPTOMAIN: {
        if ("layout/fragment_login_crypto_main_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginCryptoMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_crypto_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINDENIED: {
        if ("layout/fragment_login_denied_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginDeniedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_denied is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINEMAIL: {
        if ("layout/fragment_login_email_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginEmailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_email is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINKEYSYNCCODEINPUT: {
        if ("layout/fragment_login_key_sync_code_input_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginKeySyncCodeInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_key_sync_code_input is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINMAIN: {
        if ("layout/fragment_login_main_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINMOREINFORMATION: {
        if ("layout/fragment_login_more_information_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginMoreInformationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_more_information is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINPASSWORDRESET: {
        if ("layout/fragment_login_password_reset_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginPasswordResetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_password_reset is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINRESENDBUTTON: {
        if ("layout/fragment_login_resend_button_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginResendButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_resend_button is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINSTART: {
        if ("layout/fragment_login_start_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentLoginStartBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_start is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAPVIEWMAPBOX: {
        if ("layout/fragment_map_view_mapbox_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentMapViewMapboxBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_map_view_mapbox is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMULTISELECTCROP: {
        if ("layout/fragment_multi_select_crop_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentMultiSelectCropBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multi_select_crop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMULTISELECTLIST: {
        if ("layout/fragment_multi_select_list_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentMultiSelectListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multi_select_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMULTISELECTPREVIEW: {
        if ("layout/fragment_multi_select_preview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentMultiSelectPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_multi_select_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFERENCESEMAILNOTIFICATIONS: {
        if ("layout/fragment_preferences_email_notifications_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentPreferencesEmailNotificationsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preferences_email_notifications is invalid. Received: " + tag);
      }
      // fragment_public_key_fingerprint, 250, is the last case of this range: (250 - 1) / 50 = 4.
      // 251 moves on to createBindingsSixthGroup.
      case  LAYOUT_FRAGMENTPUBLICKEYFINGERPRINT: {
        if ("layout/fragment_public_key_fingerprint_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentPublicKeyFingerprintBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_key_fingerprint is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 201 to 250.
    return null;
  }

  /**
   * Handles internal ids 251 to 300.
   */
  private ViewDataBinding createBindingsSixthGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Only index 5 reaches this switch, that is, ids 251 to 300.
    switch(internalId) {
      // fragment_recycler_paging, 251, is the first case: (251 - 1) / 50 = 5.
      case  LAYOUT_FRAGMENTRECYCLERPAGING: {
        if ("layout/fragment_recycler_paging_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentRecyclerPagingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_paging is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTEREMAILCHECK: {
        if ("layout/fragment_register_email_check_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_email_check is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTERPASSWORDCHECK: {
        if ("layout/fragment_register_password_check_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentRegisterPasswordCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_password_check is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCBOTTOMSHEETDIALOG: {
        if ("layout/fragment_sc_bottom_sheet_dialog_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentScBottomSheetDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sc_bottom_sheet_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHFILTER: {
        if ("layout/fragment_search_filter_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentSearchFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHOVERVIEW: {
        if ("layout/fragment_search_overview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentSearchOverviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSENDLOCATIONMAPBOX: {
        if ("layout/fragment_send_location_mapbox_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentSendLocationMapboxBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_send_location_mapbox is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSERVERSETTINGS: {
        if ("layout/fragment_server_settings_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentServerSettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_server_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSENCRYPTION: {
        if ("layout/fragment_settings_encryption_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentSettingsEncryptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_encryption is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGSSHOWUSERKEY: {
        if ("layout/fragment_settings_show_user_key_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentSettingsShowUserKeyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings_show_user_key is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHARELINKINFO: {
        if ("layout/fragment_share_link_info_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentShareLinkInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_link_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTATUSPREFERENCE: {
        if ("layout/fragment_status_preference_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentStatusPreferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_status_preference is invalid. Received: " + tag);
      }
      // Trace: fragment_ui_components is 264, and (264 - 1) / 50 = 263 / 50 = 5.26, truncated to
      // 5, which selects this method.
      case  LAYOUT_FRAGMENTUICOMPONENTS: {
        if ("layout/fragment_ui_components_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentUiComponentsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ui_components is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUICOMPONENTSBUTTONS: {
        if ("layout/fragment_ui_components_buttons_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentUiComponentsButtonsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ui_components_buttons is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUICOMPONENTSCOLORS: {
        if ("layout/fragment_ui_components_colors_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentUiComponentsColorsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ui_components_colors is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUICOMPONENTSTYPOGRAPHY: {
        if ("layout/fragment_ui_components_typography_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentUiComponentsTypographyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ui_components_typography is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_webview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.FragmentWebviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_HEXSTRINGDIALOG: {
        if ("layout/hex_string_dialog_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.HexStringDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hex_string_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ICONCARDBUTTON: {
        if ("layout/icon_card_button_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.IconCardButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for icon_card_button is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDEVICEIMAGE: {
        if ("layout/layout_device_image_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.LayoutDeviceImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_device_image is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTQRSCANNERPREVIEW: {
        if ("layout/layout_qr_scanner_preview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.LayoutQrScannerPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_qr_scanner_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSELECTIONRECYCLERVIEW: {
        if ("layout/layout_selection_recycler_view_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.LayoutSelectionRecyclerViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_selection_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINANOTHERDEVICEAUTHFAILED: {
        if ("layout/login_another_device_auth_failed_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.LoginAnotherDeviceAuthFailedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_another_device_auth_failed is invalid. Received: " + tag);
      }
      // login_emoji_chain_view is 275. The next number, 276 for login_header, has no case in this
      // switch. A single-view call for that layout falls through to the null return, and only the
      // View[] overload builds its binding.
      case  LAYOUT_LOGINEMOJICHAINVIEW: {
        if ("layout/login_emoji_chain_view_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.LoginEmojiChainViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_emoji_chain_view is invalid. Received: " + tag);
      }
      // map_info_window is 277, the first number after the gap left by 276.
      case  LAYOUT_MAPINFOWINDOW: {
        if ("layout/map_info_window_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.MapInfoWindowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for map_info_window is invalid. Received: " + tag);
      }
      case  LAYOUT_MAPINFOWINDOWAVATAR: {
        if ("layout/map_info_window_avatar_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.MapInfoWindowAvatarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for map_info_window_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_MULTISELECTIMAGEEDIT: {
        if ("layout/multi_select_image_edit_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.MultiSelectImageEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for multi_select_image_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_MULTISELECTPLAYABLEPREVIEW: {
        if ("layout/multi_select_playable_preview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.MultiSelectPlayablePreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for multi_select_playable_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_MULTISELECTSTATICPREVIEW: {
        if ("layout/multi_select_static_preview_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.MultiSelectStaticPreviewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for multi_select_static_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWROWCOMPANYLITE: {
        if ("layout/new_row_company_lite_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.NewRowCompanyLiteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_row_company_lite is invalid. Received: " + tag);
      }
      case  LAYOUT_OAUTHDIALOG: {
        if ("layout/oauth_dialog_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.OauthDialogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for oauth_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PLACEHOLDERIMAGENORESULTS: {
        if ("layout/placeholder_image_no_results_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.PlaceholderImageNoResultsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for placeholder_image_no_results is invalid. Received: " + tag);
      }
      case  LAYOUT_RADIOBUTTONHEADERDESCRIPTION: {
        if ("layout/radio_button_header_description_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RadioButtonHeaderDescriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for radio_button_header_description is invalid. Received: " + tag);
      }
      case  LAYOUT_REGISTERTOKENSFRAGMENTUSERS: {
        if ("layout/registertokens_fragment_users_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RegistertokensFragmentUsersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for registertokens_fragment_users is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWACTIVEDEVICE: {
        if ("layout/row_active_device_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowActiveDeviceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_active_device is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWAUTOLOCKTIMER: {
        if ("layout/row_auto_lock_timer_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowAutoLockTimerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_auto_lock_timer is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCHATSIGNATURESTATUS: {
        if ("layout/row_chat_signature_status_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowChatSignatureStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_chat_signature_status is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCOMPANY: {
        if ("layout/row_company_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowCompanyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_company is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWHEADERPROFILE: {
        if ("layout/row_header_profile_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowHeaderProfileBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_header_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMULTICHOICE: {
        if ("layout/row_multi_choice_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowMultiChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_multi_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWNOTIFICATIONSOUND: {
        if ("layout/row_notification_sound_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowNotificationSoundBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_notification_sound is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWNOTIFICATIONSOUNDHEADER: {
        if ("layout/row_notification_sound_header_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowNotificationSoundHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_notification_sound_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWNUMBEREDLIST: {
        if ("layout/row_numbered_list_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowNumberedListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_numbered_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPROGRESSLIST: {
        if ("layout/row_progress_list_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowProgressListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_progress_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSECTIONTITLE: {
        if ("layout/row_section_title_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowSectionTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_section_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSHARELINKINFO: {
        if ("layout/row_share_link_info_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowShareLinkInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_share_link_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSIGNINAPP: {
        if ("layout/row_sign_in_app_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowSignInAppBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_sign_in_app is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSIGNINAPPHEADER: {
        if ("layout/row_sign_in_app_header_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowSignInAppHeaderBindingImpl(bindingComponent, view);
        }
        // row_sign_in_app_header, 300, is the top of this range: (300 - 1) / 50 = 5.
        throw new IllegalArgumentException("The tag for row_sign_in_app_header is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 251 to 300.
    return null;
  }

  /**
   * Handles internal ids 301 to 350.
   */
  private ViewDataBinding createBindingsSeventhGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // Only index 6 reaches this switch, which covers 301 to 350. The highest number in use is 322,
    // so 28 numbers, 323 to 350, are still free in this range before a further group method would
    // be needed.
    switch(internalId) {
      // row_single_choice, 301, is the first case: (301 - 1) / 50 = 6.
      case  LAYOUT_ROWSINGLECHOICE: {
        if ("layout/row_single_choice_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowSingleChoiceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_single_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTWOLINESCHAT: {
        if ("layout/row_two_lines_chat_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowTwoLinesChatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_chat is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTWOLINESNOTIFICATION: {
        if ("layout/row_two_lines_notification_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowTwoLinesNotificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_notification is invalid. Received: " + tag);
      }
      // Trace: row_two_lines_user is 304, and (304 - 1) / 50 = 303 / 50 = 6.06, truncated to 6, so
      // its case belongs here.
      case  LAYOUT_ROWTWOLINESUSER: {
        if ("layout/row_two_lines_user_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowTwoLinesUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_two_lines_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWUSERATTRIBUTE: {
        if ("layout/row_user_attribute_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowUserAttributeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_attribute is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWUSERICONACTION: {
        if ("layout/row_user_icon_action_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowUserIconActionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_icon_action is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWUSERTWOACTIONS: {
        if ("layout/row_user_two_actions_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowUserTwoActionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_user_two_actions is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWZENNOLINEMOJI: {
        if ("layout/row_zennolin_emoji_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowZennolinEmojiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_zennolin_emoji is invalid. Received: " + tag);
      }
      // sc_bottom_sheet is 311. The number before it, 310 for sc_banner, has no case in this
      // switch and is bound only through the View[] overload.
      case  LAYOUT_SCBOTTOMSHEET: {
        if ("layout/sc_bottom_sheet_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ScBottomSheetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sc_bottom_sheet is invalid. Received: " + tag);
      }
      // Numbers 312 to 314, for sc_row_icon, sc_row_switch and sc_text_input_layout, are also
      // absent from this switch and handled by the View[] overload. A single-view call for them
      // ends in this method's null return.
      case  LAYOUT_SHEETEXPORTLOG: {
        if ("layout/sheet_export_log_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.SheetExportLogBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sheet_export_log is invalid. Received: " + tag);
      }
      case  LAYOUT_STATUSROW: {
        if ("layout/status_row_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.StatusRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for status_row is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTCUSTOMACTIONBAR: {
        if ("layout/test_custom_actionbar_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.TestCustomActionbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_custom_actionbar is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTFRAGMENTAPPBAR: {
        if ("layout/test_fragment_app_bar_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.TestFragmentAppBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_fragment_app_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_TESTNUMBEREDLIST: {
        if ("layout/test_numbered_list_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.TestNumberedListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for test_numbered_list is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWHOLDERCHATVIDEOGENERALSMALL: {
        if ("layout/view_holder_chat_video_general_small_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ViewHolderChatVideoGeneralSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_chat_video_general_small is invalid. Received: " + tag);
      }
      // row_header_contact, 322, is the last case and the highest internal id in use.
      case  LAYOUT_ROWHEADERCONTACT: {
        if ("layout/row_header_contact_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.RowHeaderContactBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_header_contact is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 301 to 350.
    return null;
  }

  /**
   * Returns three further DataBinderMapper instances: one from the androidx data binding base
   * adapters library and two from other packages of the program. The list is created anew on every
   * call, so a caller may keep or change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three add calls below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // No field caches these mappers, so each call allocates three new instances.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.weldetia.calendar.DataBinderMapperImpl());
    result.add(new de.weldetia.sortedlistbaseadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles the single-root case. It converts layoutId through INTERNAL_LAYOUT_ID_LOOKUP, rejects
   * a view without a tag, and sends the internal id to one of seven group methods. It returns
   * their result unchanged, null included. It gives null for any layoutId missing from the table
   * and for the five ids bound only by the View[] overload. It throws when a known layout's view
   * lacks a tag or carries the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get without a default returns 0 for any R id the static block never put, such
    // as a layout that is not bound through this class.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids from 1 to 322 get here. Anything that is not positive skips straight to the null
    // return.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so an unknown layoutId returns null instead of
      // throwing, even for a view without a tag.
      final Object tag = view.getTag();
      // Checked before any group method runs, so the group switches compare tags without a null
      // check of their own.
      if(tag == null) {
        // A known layout id with no tag fails with a plain RuntimeException, whereas a wrong tag
        // fails with IllegalArgumentException in the group methods. A caller catching only
        // IllegalArgumentException would not catch this case.
        throw new RuntimeException("view must have a tag");
      }
      // Picks the group by ranges of 50 internal ids. For example, id 1 and id 50 give index 0, id
      // 51 gives index 1, id 150 gives index 2, and id 322 gives index 6. Each
      // createBindings*Group switch holds exactly one of these ranges. If an id is renumbered
      // across a boundary without moving its case into the matching group, it falls through to
      // that group's null return.
      int index = (localizedLayoutId - 1) / 50;
      // Each index up to 6 has its group; internal ids beyond the last group would return null.
      switch(index) {
        case 0: {
          return createBindingsFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingsSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        // Every case returns the group's result directly, so nothing after this switch runs for a
        // known id. All values stored in INTERNAL_LAYOUT_ID_LOOKUP lie between 1 and 322, and
        // their indexes 0 to 6 each have a case.
        case 2: {
          return createBindingsThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 3: {
          return createBindingsFourthGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 4: {
          return createBindingsFifthGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 5: {
          return createBindingsSixthGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        // Index 6 reaches createBindingsSeventhGroup, the last group. With every stored value at
        // most 322, no higher index occurs.
        case 6: {
          return createBindingsSeventhGroup(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, for a layoutId this mapper does not know.
    return null;
  }

  /**
   * Binds layouts that are built from several root views at once. Only the first view's tag is
   * checked, and the whole array goes to the binding constructor. Any id without a case in the
   * switch below yields null, and that includes every layout handled by the single-view overload.
   * A null or empty array and an unknown layoutId also give null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked before anything else so that views[0] below cannot throw. A null or empty array
    // returns null even when layoutId names one of the five layouts handled here.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; 0 means the R id is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is read; the other views in the array are passed on
      // unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same failure as in the single-view overload: a known layout whose first view has no tag
        // is treated as an error, not as an unknown layout.
        throw new RuntimeException("view must have a tag");
      }
      // Only layouts with a <merge> root bind several root views.
      switch(localizedLayoutId) {
      // login_header is 276. These cases switch on the internal id directly, with no division into
      // groups. A single-root id such as 1 matches none of them and ends at the null return below.
      case  LAYOUT_LOGINHEADER: {
        if ("layout/login_header_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.LoginHeaderBindingImpl(bindingComponent, views);
        }
        throw new IllegalArgumentException("The tag for login_header is invalid. Received: " + tag);
      }
      // sc_banner, 310. Like the other cases, it passes the whole views array, not just the first
      // view, to its binding constructor.
      case  LAYOUT_SCBANNER: {
        if ("layout/sc_banner_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ScBannerBindingImpl(bindingComponent, views);
        }
        throw new IllegalArgumentException("The tag for sc_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_SCROWICON: {
        if ("layout/sc_row_icon_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ScRowIconBindingImpl(bindingComponent, views);
        }
        throw new IllegalArgumentException("The tag for sc_row_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_SCROWSWITCH: {
        if ("layout/sc_row_switch_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ScRowSwitchBindingImpl(bindingComponent, views);
        }
        throw new IllegalArgumentException("The tag for sc_row_switch is invalid. Received: " + tag);
      }
      // sc_text_input_layout, 314, is the last of the five cases handled here.
      case  LAYOUT_SCTEXTINPUTLAYOUT: {
        if ("layout/sc_text_input_layout_0".equals(tag)) {
          return new de.weldetia.zennolin.databinding.ScTextInputLayoutBindingImpl(bindingComponent, views);
        }
        throw new IllegalArgumentException("The tag for sc_text_input_layout is invalid. Received: " + tag);
      }
      }
    }
    // Reached for an unknown layoutId and for any known id other than the five cases above.
    return null;
  }

  /**
   * Turns a numeric BR id into the name of the bindable property it stands for, using
   * InnerBrLookup. Ids 0 to 546 have an entry. Any other id, negative ones included, gives null,
   * since SparseArray.get returns null for a missing key. The first call initializes
   * InnerBrLookup, so its 547 entries are built only when a name is first needed.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Worked values: 0 gives "_all", 546 gives "year", and 547 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Works in reverse of the tag checks in the group methods: it maps a root view's tag string to
   * its R.layout id, or returns 0 when the tag is null or unknown. Both tags of row_month, default
   * and landscape, return R.layout.row_month. getDataBinder with that id then reaches 153, where
   * the same tag picks the class.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so the nested class is not
    // initialized for it. HashMap.get(null) would also give null here, since no null key is
    // stored.
    if (tag == null) {
      return 0;
    }
    // The first call that reaches this line initializes InnerLayoutIdLookup and fills its 324
    // entries.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing. Returning tmpVal directly would throw
    // NullPointerException for an unknown tag instead of giving 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class: Java initializes it, running the static block below, on the first access to
   * sKeys, not when the outer class loads. The keys run from 0 to 546 without gaps, in the order
   * of the names they map to.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 547 equals the number of keys, 0 through 546, so the internal arrays do not
     * grow while the block runs. Keys arrive in ascending order, so each put lands at the end and
     * no existing entry is shifted.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(547);

    static {
      // Id 0 is "_all"; the rest follow in name order by character code, where uppercase letters
      // come before lowercase ones. 'T' is 84 and 'a' is 97, so "TextColor" and "TintColor" take 1
      // and 2, ahead of "acceptButtonEnabled".
      sKeys.put(0, "_all");
      sKeys.put(1, "TextColor");
      sKeys.put(2, "TintColor");
      sKeys.put(3, "acceptButtonEnabled");
      sKeys.put(4, "acceptButtonIcon");
      sKeys.put(5, "acceptButtonVisibility");
      sKeys.put(6, "accountValidityLimited");
      sKeys.put(7, "accountValiditySubtext");
      sKeys.put(8, "actionButtonDrawable");
      sKeys.put(9, "actionButtonEnabled");
      sKeys.put(10, "actionEnabled");
      sKeys.put(11, "actionHandler");
      sKeys.put(12, "actionInterface");
      sKeys.put(13, "actionItemBadgeModel");
      sKeys.put(14, "actionModel");
      sKeys.put(15, "actions");
      sKeys.put(16, "active");
      sKeys.put(17, "activeDevicesVisibility");
      sKeys.put(18, "actualTimeText");
      sKeys.put(19, "addEndVisibility");
      sKeys.put(20, "advancedSettingsVisibility");
      sKeys.put(21, "allDay");
      sKeys.put(22, "allDaySeparatorVisibility");
      sKeys.put(23, "alpha");
      sKeys.put(24, "anonymous");
      sKeys.put(25, "answer");
      sKeys.put(26, "answerDrawableTintAttr");
      sKeys.put(27, "answerMessage");
      sKeys.put(28, "answerModel");
      sKeys.put(29, "answerSeparatorBackground");
      sKeys.put(30, "answerVisibility");
      sKeys.put(31, "anyDaySelected");
      sKeys.put(32, "appointment");
      sKeys.put(33, "archiveChatVisibility");
      sKeys.put(34, "audioFileLoaded");
      sKeys.put(35, "audioLengthString");
      sKeys.put(36, "audioPlaying");
      sKeys.put(37, "autoDownloadEnabled");
      sKeys.put(38, "autoLockSubtext");
      sKeys.put(39, "backButtonText");
      sKeys.put(40, "backButtonVisibility");
      sKeys.put(41, "backgroundProfileImageVisibility");
      sKeys.put(42, "bannerText");
      sKeys.put(43, "bannerVisibility");
      sKeys.put(44, "baseTime");
      sKeys.put(45, "bubbleBackgroundVisibility");
      sKeys.put(46, "bubbleDrawable");
      sKeys.put(47, "bubbleTextAppearanceAttr");
      sKeys.put(48, "bubbleTextColorAttr");
      sKeys.put(49, "bubbleTintColorAttr");
      sKeys.put(50, "bubbleUserTextAppearanceAttr");
      // The same ordering applies inside a word. "cInv" precedes "calendarSettingsVisibility"
      // because its second character, 'I' (73), is lower than 'a' (97).
      sKeys.put(51, "cInv");
      sKeys.put(52, "calendarSettingsVisibility");
      sKeys.put(53, "callButtonVisibility");
      sKeys.put(54, "callStatus");
      sKeys.put(55, "callViewModel");
      sKeys.put(56, "callerName");
      sKeys.put(57, "canInvite");
      sKeys.put(58, "canRedo");
      sKeys.put(59, "canUserGetAdded");
      sKeys.put(60, "cellularDownloadSettings");
      sKeys.put(61, "cellularUploadSize");
      sKeys.put(62, "channel");
      sKeys.put(63, "channelDescriptionVisibility");
      sKeys.put(64, "channelImage");
      sKeys.put(65, "channelInviteableText");
      sKeys.put(66, "channelName");
      sKeys.put(67, "channelNameErrorRes");
      sKeys.put(68, "channelPassword");
      sKeys.put(69, "channelType");
      sKeys.put(70, "channelTypeDescription");
      sKeys.put(71, "channelTypeDescriptionVisibility");
      sKeys.put(72, "channelTypeIcon");
      sKeys.put(73, "channelTypeText");
      sKeys.put(74, "channelTypeVisibility");
      sKeys.put(75, "channelWritableText");
      sKeys.put(76, "chat");
      sKeys.put(77, "chatButtonVisibility");
      sKeys.put(78, "chatDescription");
      sKeys.put(79, "chatEditVisibility");
      sKeys.put(80, "chatInfoUiModel");
      sKeys.put(81, "chatMemberUiModel");
      sKeys.put(82, "chatName");
      sKeys.put(83, "chatNameOrDateString");
      sKeys.put(84, "chatNameVisibility");
      sKeys.put(85, "chatNotificationsButtonVisibility");
      sKeys.put(86, "chatType");
      sKeys.put(87, "checkmarksVisibility");
      sKeys.put(88, "chipText");
      sKeys.put(89, "circleResource");
      sKeys.put(90, "clickEnabled");
      sKeys.put(91, "clickListener");
      sKeys.put(92, "colorPickerUndoEnabled");
      sKeys.put(93, "company");
      sKeys.put(94, "companyModel");
      sKeys.put(95, "contactContainerVisibility");
      sKeys.put(96, "contactVisibility");
      sKeys.put(97, "containsChanges");
      sKeys.put(98, "content");
      sKeys.put(99, "contentDeleted");
      sKeys.put(100, "contentType");
      // With 547 sorted keys, SparseArray.get finds any of them by binary search in at most 10
      // comparisons, since 2 to the power 10 is 1024. For example, convertBrIdToString(100)
      // returns "contentType".
      sKeys.put(101, "count");
      sKeys.put(102, "create");
      sKeys.put(103, "createEnabled");
      sKeys.put(104, "created");
      sKeys.put(105, "creating");
      sKeys.put(106, "creation");
      sKeys.put(107, "currentIntProgress");
      sKeys.put(108, "currentNightModeString");
      sKeys.put(109, "currentPosition");
      sKeys.put(110, "currentProgress");
      sKeys.put(111, "currentThemeString");
      sKeys.put(112, "currentUser");
      sKeys.put(113, "cursorToEnd");
      sKeys.put(114, "daily");
      sKeys.put(115, "darkModeStatusText");
      sKeys.put(116, "data");
      sKeys.put(117, "dateBubbleVisibility");
      sKeys.put(118, "day");
      sKeys.put(119, "days");
      sKeys.put(120, "daysWithEvents");
      sKeys.put(121, "debugVisibility");
      sKeys.put(122, "declineButtonEnabled");
      sKeys.put(123, "declineButtonVisibility");
      sKeys.put(124, "deleteAccountVisibility");
      sKeys.put(125, "deleteAlpha");
      sKeys.put(126, "deleteChatVisibility");
      sKeys.put(127, "deleteEnabled");
      sKeys.put(128, "deleted");
      sKeys.put(129, "description");
      sKeys.put(130, "devModeActivated");
      sKeys.put(131, "dialogTitle");
      sKeys.put(132, "disableCameraButtonBackground");
      sKeys.put(133, "disableCameraButtonEnabled");
      sKeys.put(134, "disableCameraButtonVisibility");
      sKeys.put(135, "displayButton");
      sKeys.put(136, "displayOrderStatusText");
      sKeys.put(137, "downloadURL");
      sKeys.put(138, "downloadVisibility");
      sKeys.put(139, "drawButtonColorStateList");
      sKeys.put(140, "editChatLabelText");
      sKeys.put(141, "editChatVisibility");
      sKeys.put(142, "editMode");
      sKeys.put(143, "editTimeText");
      sKeys.put(144, "editorName");
      sKeys.put(145, "editorVisibility");
      sKeys.put(146, "email");
      sKeys.put(147, "emailRepeat");
      sKeys.put(148, "emailRepeatErrorText");
      sKeys.put(149, "emailValidationVisibility");
      sKeys.put(150, "emailValidationWarningVisibility");
      sKeys.put(151, "emojiButtonColorStateList");
      sKeys.put(152, "enabled");
      sKeys.put(153, "encrypted");
      sKeys.put(154, "encryptionBadgeDrawable");
      sKeys.put(155, "encryptionKeyExisting");
      sKeys.put(156, "encryptionRowVisibility");
      sKeys.put(157, "encryptionText");
      sKeys.put(158, "encryptionVisibility");
      sKeys.put(159, "end");
      sKeys.put(160, "endColor");
      sKeys.put(161, "endDate");
      sKeys.put(162, "endDateString");
      sKeys.put(163, "endDateTextColor");
      sKeys.put(164, "endDateVisibility");
      sKeys.put(165, "endDetails");
      sKeys.put(166, "endString");
      sKeys.put(167, "endTime");
      sKeys.put(168, "endTimeString");
      sKeys.put(169, "endTimeTextColor");
      sKeys.put(170, "endTimeVisibility");
      sKeys.put(171, "endValid");
      sKeys.put(172, "error");
      sKeys.put(173, "errorText");
      sKeys.put(174, "errorVisibility");
      sKeys.put(175, "etMessageText");
      sKeys.put(176, "etMessageTextVisibility");
      sKeys.put(177, "event");
      sKeys.put(178, "eventID");
      sKeys.put(179, "eventRepeat");
      sKeys.put(180, "eventRepeatDaily");
      sKeys.put(181, "eventRepeatMonthly");
      sKeys.put(182, "eventRepeatNever");
      sKeys.put(183, "eventRepeatText");
      sKeys.put(184, "eventRepeatVisibility");
      sKeys.put(185, "eventRepeatWeekly");
      sKeys.put(186, "eventRepeatWithDateText");
      sKeys.put(187, "eventRepeatYearly");
      sKeys.put(188, "eventType");
      sKeys.put(189, "eventTypeChannel");
      sKeys.put(190, "eventTypeCompany");
      sKeys.put(191, "eventTypePersonal");
      sKeys.put(192, "eventTypeText");
      sKeys.put(193, "existsLocal");
      sKeys.put(194, "existsLocalVisibility");
      sKeys.put(195, "expiryString");
      sKeys.put(196, "extendMembershipEnabled");
      sKeys.put(197, "extension");
      sKeys.put(198, "favorite");
      sKeys.put(199, "favoriteButtonVisibility");
      // The id is simply the position in name order. "file" is preceded by 200 names, counting
      // "_all", so it gets 200, and convertBrIdToString(200) returns "file".
      sKeys.put(200, "file");
      sKeys.put(201, "fileExtension");
      sKeys.put(202, "fileSizeString");
      sKeys.put(203, "fileSizeVisibility");
      sKeys.put(204, "fileType");
      sKeys.put(205, "fileTypeText");
      sKeys.put(206, "fileTypeVisibility");
      sKeys.put(207, "fileValidToForward");
      sKeys.put(208, "filenameButtonColorStateList");
      sKeys.put(209, "filenameButtonVisibility");
      sKeys.put(210, "filesAdapter");
      sKeys.put(211, "filesRecyclerViewVisibility");
      sKeys.put(212, "filterButtonColorStateList");
      sKeys.put(213, "fingerprintVisibility");
      sKeys.put(214, "firstName");
      sKeys.put(215, "flashDrawableRes");
      sKeys.put(216, "flashMode");
      sKeys.put(217, "flashSupported");
      sKeys.put(218, "flashVisibility");
      sKeys.put(219, "friday");
      sKeys.put(220, "fullName");
      sKeys.put(221, "generateButtonVisibility");
      sKeys.put(222, "googlePushRegistrationStatus");
      sKeys.put(223, "groupColorPickerVisibility");
      sKeys.put(224, "handler");
      sKeys.put(225, "hasPermissionToContact");
      sKeys.put(226, "hasShares");
      sKeys.put(227, "havingFiles");
      sKeys.put(228, "havingMembersWithoutKey");
      sKeys.put(229, "havingMultipleCameras");
      sKeys.put(230, "havingText");
      sKeys.put(231, "header");
      sKeys.put(232, "hidden");
      sKeys.put(233, "hiddenVisibility");
      sKeys.put(234, "hideMoreButton");
      sKeys.put(235, "highlight");
      sKeys.put(236, "highlightFoundMessages");
      sKeys.put(237, "hint");
      sKeys.put(238, "homeupIconRes");
      sKeys.put(239, "icon");
      sKeys.put(240, "iconRes");
      sKeys.put(241, "iconVisibility");
      sKeys.put(242, "imageSource");
      sKeys.put(243, "inProgress");
      sKeys.put(244, "incomingVisibility");
      sKeys.put(245, "indeterminateProgressBarVisibility");
      sKeys.put(246, "infoButtonVisibility");
      sKeys.put(247, "infoDrawableVisibility");
      sKeys.put(248, "inputEnabled");
      sKeys.put(249, "inputErrorText");
      sKeys.put(250, "inputText");
      sKeys.put(251, "invitePermission");
      sKeys.put(252, "inviteProtected");
      sKeys.put(253, "inviteProtectedVisibility");
      sKeys.put(254, "inviteVisibility");
      sKeys.put(255, "inviteablePermission");
      sKeys.put(256, "inviteableVisibility");
      sKeys.put(257, "invitedChannelIDs");
      sKeys.put(258, "invitedUserIDs");
      sKeys.put(259, "invitesLabelVisibility");
      sKeys.put(260, "invitesText");
      sKeys.put(261, "invitesVisibility");
      sKeys.put(262, "isActive");
      sKeys.put(263, "isAutomaticChatKey");
      sKeys.put(264, "isEncrypted");
      sKeys.put(265, "isFingerprint");
      sKeys.put(266, "isGooglePushRegistered");
      sKeys.put(267, "isInAppPushEnabled");
      sKeys.put(268, "isManager");
      sKeys.put(269, "isNotificationEnabledCalendarEvents");
      sKeys.put(270, "isNotificationEnabledChannelInvitations");
      sKeys.put(271, "isNotificationEnabledChannels");
      sKeys.put(272, "isNotificationEnabledConversations");
      sKeys.put(273, "isNotificationEnabledGroupConversations");
      sKeys.put(274, "isNotificationEnabledMembershipRequests");
      sKeys.put(275, "isNotificationEnabledNewDevices");
      sKeys.put(276, "isNotificationEnabledPolls");
      sKeys.put(277, "isParent");
      sKeys.put(278, "isPinCode");
      sKeys.put(279, "isPinCodeChangeable");
      sKeys.put(280, "isPushCensored");
      sKeys.put(281, "isPushNotificationsEnabled");
      sKeys.put(282, "isSocketServiceRunning");
      sKeys.put(283, "key");
      sKeys.put(284, "keyExpirationTimeSubtext");
      sKeys.put(285, "keyValidationErrorText");
      sKeys.put(286, "landscapeEnabled");
      sKeys.put(287, "lastModified");
      sKeys.put(288, "lastName");
      sKeys.put(289, "leaveCompanyEnabled");
      sKeys.put(290, "leaveVisibility");
      sKeys.put(291, "liked");
      sKeys.put(292, "likes");
      sKeys.put(293, "likesString");
      sKeys.put(294, "likesVisibility");
      sKeys.put(295, "limitTimeFrame");
      // A name sorts before any longer name that starts with it. So "linkActive",
      // "linkActiveText", "linkRowVisibility", "linkTextColor" and "linkVisibility" take 296 to
      // 300 in that order.
      sKeys.put(296, "linkActive");
      sKeys.put(297, "linkActiveText");
      sKeys.put(298, "linkRowVisibility");
      sKeys.put(299, "linkTextColor");
      sKeys.put(300, "linkVisibility");
      sKeys.put(301, "listener");
      sKeys.put(302, "loading");
      sKeys.put(303, "loadingContactButtons");
      sKeys.put(304, "loadingVisibility");
      sKeys.put(305, "location");
      sKeys.put(306, "locationUnavailable");
      sKeys.put(307, "locationVisibility");
      sKeys.put(308, "logLevelString");
      sKeys.put(309, "loginButtonVisibility");
      sKeys.put(310, "mapVisibility");
      sKeys.put(311, "maxSelectedLayoutVisibility");
      sKeys.put(312, "maxSelection");
      sKeys.put(313, "maxSelectionDescription");
      sKeys.put(314, "maxSelectionReached");
      sKeys.put(315, "maxTimeText");
      sKeys.put(316, "mediaDimension");
      sKeys.put(317, "memberCount");
      sKeys.put(318, "membersBadgeText");
      sKeys.put(319, "membersSubText");
      sKeys.put(320, "membersText");
      sKeys.put(321, "membersVisibility");
      sKeys.put(322, "menuActionHandler");
      sKeys.put(323, "menuModel");
      sKeys.put(324, "message");
      sKeys.put(325, "messageButtonColorStateList");
      sKeys.put(326, "messageButtonVisibility");
      sKeys.put(327, "messageDate");
      sKeys.put(328, "messageFileModel");
      sKeys.put(329, "messageInfoModel");
      sKeys.put(330, "messageKind");
      sKeys.put(331, "messageModel");
      sKeys.put(332, "messageText");
      sKeys.put(333, "microphoneButtonBackground");
      sKeys.put(334, "microphoneButtonEnabled");
      sKeys.put(335, "microphoneButtonVisibility");
      sKeys.put(336, "model");
      sKeys.put(337, "monday");
      sKeys.put(338, "monthIndex");
      sKeys.put(339, "monthModel");
      sKeys.put(340, "moreButtonVisibility");
      sKeys.put(341, "movementMethod");
      sKeys.put(342, "muted");
      sKeys.put(343, "myRespondStatus");
      sKeys.put(344, "name");
      sKeys.put(345, "neededToValidatePassword");
      sKeys.put(346, "negativeListener");
      sKeys.put(347, "negativeText");
      sKeys.put(348, "networkStatusOnResume");
      sKeys.put(349, "newDay");
      sKeys.put(350, "newSender");
      sKeys.put(351, "nextButtonEnabled");
      sKeys.put(352, "nextButtonText");
      sKeys.put(353, "note");
      sKeys.put(354, "noteVisibility");
      sKeys.put(355, "notificationCountStatusText");
      sKeys.put(356, "notificationSoundTitle");
      sKeys.put(357, "notificationsEnabled");
      sKeys.put(358, "notificationsEnabledStatusText");
      sKeys.put(359, "notifyMembers");
      sKeys.put(360, "notifyMembersVisibility");
      sKeys.put(361, "offlineText");
      sKeys.put(362, "offlineVisibility");
      sKeys.put(363, "oldPassword");
      sKeys.put(364, "online");
      sKeys.put(365, "onlineBadgeVisibility");
      sKeys.put(366, "openMembershipRequests");
      sKeys.put(367, "outgoingVisibility");
      sKeys.put(368, "ownerName");
      sKeys.put(369, "pagingEnabled");
      sKeys.put(370, "parent");
      sKeys.put(371, "participant");
      sKeys.put(372, "participateBarVisibility");
      sKeys.put(373, "password");
      sKeys.put(374, "passwordConfirm");
      sKeys.put(375, "passwordErrorRes");
      sKeys.put(376, "passwordPolicyText");
      sKeys.put(377, "passwordViewVisibility");
      sKeys.put(378, "passwordVisibility");
      sKeys.put(379, "placeholderRes");
      sKeys.put(380, "placeholderText");
      sKeys.put(381, "placeholderTextVisibility");
      sKeys.put(382, "playButtonEnabled");
      sKeys.put(383, "playTime");
      sKeys.put(384, "playing");
      sKeys.put(385, "poll");
      sKeys.put(386, "pollSettingsVisibility");
      sKeys.put(387, "positiveEnabled");
      sKeys.put(388, "positiveListener");
      sKeys.put(389, "positiveParticipateButtonColor");
      sKeys.put(390, "positiveParticipateButtonEnabled");
      sKeys.put(391, "positiveParticipateButtonTextColor");
      sKeys.put(392, "positiveText");
      sKeys.put(393, "previewBase64");
      sKeys.put(394, "previewImageSource");
      sKeys.put(395, "previewURL");
      sKeys.put(396, "progress");
      sKeys.put(397, "progressBarVisibility");
      sKeys.put(398, "progressVisibility");
      sKeys.put(399, "questionText");
      sKeys.put(400, "questionTextError");
      sKeys.put(401, "radioButtonTint");
      sKeys.put(402, "recordTime");
      sKeys.put(403, "recording");
      sKeys.put(404, "redoVisibility");
      sKeys.put(405, "registrationCountLimited");
      sKeys.put(406, "registrationCountSubtext");
      sKeys.put(407, "repeatEmail");
      sKeys.put(408, "resetVissibility");
      sKeys.put(409, "roleSubtext");
      sKeys.put(410, "saturday");
      sKeys.put(411, "scalingType");
      sKeys.put(412, "searchTextChangedListener");
      sKeys.put(413, "seekBarMax");
      sKeys.put(414, "seekBarMaxValue");
      sKeys.put(415, "seekBarProgress");
      sKeys.put(416, "seekBarVisibility");
      sKeys.put(417, "selectListener");
      sKeys.put(418, "selected");
      sKeys.put(419, "selection");
      sKeys.put(420, "selectionListVisibility");
      sKeys.put(421, "selectionText");
      sKeys.put(422, "sendButtonEnabled");
      sKeys.put(423, "sendLocation");
      sKeys.put(424, "sendLocationEnabled");
      sKeys.put(425, "sendMessageEnabled");
      sKeys.put(426, "sendState");
      sKeys.put(427, "sender");
      sKeys.put(428, "senderID");
      sKeys.put(429, "setImageButtonVisibility");
      sKeys.put(430, "settingsButtonImageDrawableRes");
      sKeys.put(431, "settingsUIModelGeneral");
      sKeys.put(432, "shareLink");
      sKeys.put(433, "shareProtected");
      sKeys.put(434, "shared");
      sKeys.put(435, "sharedFiles");
      sKeys.put(436, "sharedFilesRowVisibility");
      sKeys.put(437, "sharesVisibility");
      sKeys.put(438, "show");
      sKeys.put(439, "showCategories");
      sKeys.put(440, "showFull");
      sKeys.put(441, "showMembershipActivities");
      sKeys.put(442, "showMembershipActivitiesText");
      sKeys.put(443, "showMembershipActivitiesVisibility");
      sKeys.put(444, "showOnlineStatus");
      sKeys.put(445, "showReadStatus");
      sKeys.put(446, "showTranslation");
      sKeys.put(447, "showUsername");
      sKeys.put(448, "size");
      sKeys.put(449, "sizeText");
      sKeys.put(450, "skTimerEnabled");
      sKeys.put(451, "socketPushRegistrationStatus");
      sKeys.put(452, "sortByStatusText");
      sKeys.put(453, "sortOrderStatusText");
      sKeys.put(454, "speakerButtonBackground");
      sKeys.put(455, "speakerButtonEnabled");
      sKeys.put(456, "speakerButtonVisibility");
      sKeys.put(457, "start");
      sKeys.put(458, "startDate");
      sKeys.put(459, "startDateString");
      sKeys.put(460, "startDateTextColor");
      sKeys.put(461, "startDetails");
      sKeys.put(462, "startString");
      sKeys.put(463, "startTime");
      sKeys.put(464, "startTimeString");
      sKeys.put(465, "startTimeTextColor");
      sKeys.put(466, "startTimeVisibility");
      sKeys.put(467, "stateDrawableResource");
      sKeys.put(468, "status");
      sKeys.put(469, "statusBubbleDrawable");
      sKeys.put(470, "statusBubbleTintColorAttr");
      sKeys.put(471, "statusDrawableTint");
      sKeys.put(472, "statusImage");
      sKeys.put(473, "statusString");
      sKeys.put(474, "statusTextColor");
      sKeys.put(475, "statusTextVisibility");
      sKeys.put(476, "statusVisibility");
      sKeys.put(477, "sticker");
      sKeys.put(478, "subHeader");
      sKeys.put(479, "subTitle");
      sKeys.put(480, "subject");
      sKeys.put(481, "subjectErrorRes");
      sKeys.put(482, "subtext");
      sKeys.put(483, "sunday");
      sKeys.put(484, "supportingManagedChannels");
      sKeys.put(485, "supportingReadOnlyChannels");
      sKeys.put(486, "suppressCalls");
      sKeys.put(487, "switchCameraButtonBackground");
      sKeys.put(488, "switchCameraButtonEnabled");
      sKeys.put(489, "switchCameraButtonVisibility");
      sKeys.put(490, "switchCameraVisibility");
      sKeys.put(491, "taggedVisibility");
      sKeys.put(492, "tags");
      sKeys.put(493, "text");
      sKeys.put(494, "textButtonColorStateList");
      sKeys.put(495, "textVisibility");
      sKeys.put(496, "thursday");
      sKeys.put(497, "time");
      sKeys.put(498, "timeSelectionVisibility");
      sKeys.put(499, "timeVisibility");
      sKeys.put(500, "timesDownloaded");
      sKeys.put(501, "timesDownloadedText");
      sKeys.put(502, "title");
      sKeys.put(503, "titleErrorStringRes");
      sKeys.put(504, "titleTextVisibility");
      sKeys.put(505, "totalAudioLength");
      sKeys.put(506, "translation");
      sKeys.put(507, "translationLoading");
      sKeys.put(508, "translationShort");
      sKeys.put(509, "translationVisibility");
      sKeys.put(510, "tuesday");
      sKeys.put(511, "typeface");
      // "uInv" (512) comes before "uiCall" (513) because 'I' is 73 and 'i' is 105, so letter case
      // decides the order here too.
      sKeys.put(512, "uInv");
      sKeys.put(513, "uiCall");
      sKeys.put(514, "uiModel");
      sKeys.put(515, "undoVisibility");
      sKeys.put(516, "unread");
      sKeys.put(517, "unreadCount");
      sKeys.put(518, "until");
      sKeys.put(519, "untilDate");
      sKeys.put(520, "untilText");
      sKeys.put(521, "uploadTimeString");
      sKeys.put(522, "uploaded");
      sKeys.put(523, "uploadedDate");
      sKeys.put(524, "uploadedText");
      sKeys.put(525, "url");
      sKeys.put(526, "user");
      sKeys.put(527, "userEdit");
      sKeys.put(528, "userOwner");
      sKeys.put(529, "username");
      sKeys.put(530, "usingGooglePush");
      sKeys.put(531, "usingSocketPush");
      sKeys.put(532, "validationErrorText");
      sKeys.put(533, "vibrationEnabled");
      sKeys.put(534, "vibrationEnabledStatusText");
      sKeys.put(535, "videoButtonVisibility");
      sKeys.put(536, "viewModel");
      sKeys.put(537, "wasRecording");
      sKeys.put(538, "wednesday");
      sKeys.put(539, "wifiDownloadSettings");
      sKeys.put(540, "wifiUploadSize");
      sKeys.put(541, "working");
      sKeys.put(542, "writablePermission");
      sKeys.put(543, "writableVisibility");
      sKeys.put(544, "writePermission");
      sKeys.put(545, "writeProtected");
      // 546 is the highest key. Any id from 547 upward, like any negative id, makes
      // convertBrIdToString return null.
      sKeys.put(546, "year");
    }
  }

  /**
   * Holder class for getLayoutId's map from tag strings to R.layout ids, initialized on first
   * access like InnerBrLookup. A layout with a landscape variant has two keys here for one value,
   * so the map has more keys than there are distinct layouts.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 324 entries are put below. HashMap rounds the requested capacity up to a table of 512
     * buckets. With the default load factor of 0.75 it resizes only after 384 entries, so filling
     * it never triggers a resize.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(324);

    static {
      // Each key is exactly a tag string compared in a group method or in the View[] overload.
      // Each value is the R.layout id that getDataBinder expects for that tag, so the map runs in
      // the opposite direction to those checks.
      sKeys.put("layout/action_item_badge_0", de.weldetia.zennolin.R.layout.action_item_badge);
      sKeys.put("layout/activity_call_0", de.weldetia.zennolin.R.layout.activity_call);
      sKeys.put("layout/activity_camera_0", de.weldetia.zennolin.R.layout.activity_camera);
      sKeys.put("layout/activity_fab_0", de.weldetia.zennolin.R.layout.activity_fab);
      sKeys.put("layout/activity_login_0", de.weldetia.zennolin.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", de.weldetia.zennolin.R.layout.activity_main);
      sKeys.put("layout/activity_media_0", de.weldetia.zennolin.R.layout.activity_media);
      sKeys.put("layout/activity_registration_0", de.weldetia.zennolin.R.layout.activity_registration);
      sKeys.put("layout/bottom_sheet_file_storage_upload_0", de.weldetia.zennolin.R.layout.bottom_sheet_file_storage_upload);
      sKeys.put("layout/bottom_sheet_set_profile_image_0", de.weldetia.zennolin.R.layout.bottom_sheet_set_profile_image);
      sKeys.put("layout/broadcast_create_summary_0", de.weldetia.zennolin.R.layout.broadcast_create_summary);
      sKeys.put("layout/call_ringing_0", de.weldetia.zennolin.R.layout.call_ringing);
      sKeys.put("layout/call_running_0", de.weldetia.zennolin.R.layout.call_running);
      sKeys.put("layout/chat_actionbar_0", de.weldetia.zennolin.R.layout.chat_actionbar);
      sKeys.put("layout/chat_message_bubble_include_0", de.weldetia.zennolin.R.layout.chat_message_bubble_include);
      sKeys.put("layout/chat_message_status_0", de.weldetia.zennolin.R.layout.chat_message_status);
      sKeys.put("layout/chat_message_status_layout_input_0", de.weldetia.zennolin.R.layout.chat_message_status_layout_input);
      sKeys.put("layout/chat_message_status_layout_output_0", de.weldetia.zennolin.R.layout.chat_message_status_layout_output);
      sKeys.put("layout/chat_view_holder_message_action_0", de.weldetia.zennolin.R.layout.chat_view_holder_message_action);
      sKeys.put("layout/chat_view_holder_message_recycler_input_0", de.weldetia.zennolin.R.layout.chat_view_holder_message_recycler_input);
      sKeys.put("layout/chat_view_holder_message_recycler_output_0", de.weldetia.zennolin.R.layout.chat_view_holder_message_recycler_output);
      sKeys.put("layout/companies_row_detail_0", de.weldetia.zennolin.R.layout.companies_row_detail);
      sKeys.put("layout/dev_area_lite_fragment_0", de.weldetia.zennolin.R.layout.dev_area_lite_fragment);
      sKeys.put("layout/devtest_voip_fragment_0", de.weldetia.zennolin.R.layout.devtest_voip_fragment);
      sKeys.put("layout/dialog_create_event_fragment_type_0", de.weldetia.zennolin.R.layout.dialog_create_event_fragment_type);
      sKeys.put("layout/dialog_create_fragment_repeat_0", de.weldetia.zennolin.R.layout.dialog_create_fragment_repeat);
      sKeys.put("layout/dialog_export_0", de.weldetia.zennolin.R.layout.dialog_export);
      sKeys.put("layout/dialog_fragment_create_folder_0", de.weldetia.zennolin.R.layout.dialog_fragment_create_folder);
      sKeys.put("layout/dialog_fragment_rename_conversation_0", de.weldetia.zennolin.R.layout.dialog_fragment_rename_conversation);
      sKeys.put("layout/edit_invites_header_0", de.weldetia.zennolin.R.layout.edit_invites_header);
      sKeys.put("layout/edit_question_add_0", de.weldetia.zennolin.R.layout.edit_question_add);
      sKeys.put("layout/edit_question_answer_date_0", de.weldetia.zennolin.R.layout.edit_question_answer_date);
      sKeys.put("layout/edit_question_answer_text_0", de.weldetia.zennolin.R.layout.edit_question_answer_text);
      sKeys.put("layout/edit_question_header_0", de.weldetia.zennolin.R.layout.edit_question_header);
      sKeys.put("layout/edit_questions_header_0", de.weldetia.zennolin.R.layout.edit_questions_header);
      sKeys.put("layout/endless_view_pager_0", de.weldetia.zennolin.R.layout.endless_view_pager);
      sKeys.put("layout/file_preview_general_0", de.weldetia.zennolin.R.layout.file_preview_general);
      sKeys.put("layout/file_preview_image_0", de.weldetia.zennolin.R.layout.file_preview_image);
      sKeys.put("layout/file_preview_video_0", de.weldetia.zennolin.R.layout.file_preview_video);
      sKeys.put("layout/fragment_about_0", de.weldetia.zennolin.R.layout.fragment_about);
      sKeys.put("layout/fragment_audio_record_0", de.weldetia.zennolin.R.layout.fragment_audio_record);
      sKeys.put("layout/fragment_bottom_action_0", de.weldetia.zennolin.R.layout.fragment_bottom_action);
      // fragment_calendar_month has two keys, this landscape one and the default one on the next
      // line, and both give the same R id. The tag comparison in createBindingsFirstGroup later
      // tells the two files apart.
      sKeys.put("layout-land/fragment_calendar_month_0", de.weldetia.zennolin.R.layout.fragment_calendar_month);
      sKeys.put("layout/fragment_calendar_month_0", de.weldetia.zennolin.R.layout.fragment_calendar_month);
      sKeys.put("layout/fragment_calendar_year_0", de.weldetia.zennolin.R.layout.fragment_calendar_year);
      sKeys.put("layout/fragment_change_password_0", de.weldetia.zennolin.R.layout.fragment_change_password);
      sKeys.put("layout/fragment_channel_advanced_settings_0", de.weldetia.zennolin.R.layout.fragment_channel_advanced_settings);
      sKeys.put("layout/fragment_chat_0", de.weldetia.zennolin.R.layout.fragment_chat);
      sKeys.put("layout/fragment_chat_info_0", de.weldetia.zennolin.R.layout.fragment_chat_info);
      sKeys.put("layout/fragment_chats_overview_0", de.weldetia.zennolin.R.layout.fragment_chats_overview);
      sKeys.put("layout/fragment_cloud_file_info_0", de.weldetia.zennolin.R.layout.fragment_cloud_file_info);
      sKeys.put("layout/fragment_cloud_overview_0", de.weldetia.zennolin.R.layout.fragment_cloud_overview);
      sKeys.put("layout/fragment_cloud_share_0", de.weldetia.zennolin.R.layout.fragment_cloud_share);
      sKeys.put("layout/fragment_company_extend_membership_0", de.weldetia.zennolin.R.layout.fragment_company_extend_membership);
      sKeys.put("layout/fragment_company_info_0", de.weldetia.zennolin.R.layout.fragment_company_info);
      sKeys.put("layout/fragment_contact_view_0", de.weldetia.zennolin.R.layout.fragment_contact_view);
      sKeys.put("layout/fragment_create_channel_0", de.weldetia.zennolin.R.layout.fragment_create_channel);
      sKeys.put("layout/fragment_create_event_0", de.weldetia.zennolin.R.layout.fragment_create_event);
      sKeys.put("layout/fragment_crypto_decrypt_0", de.weldetia.zennolin.R.layout.fragment_crypto_decrypt);
      sKeys.put("layout/fragment_crypto_generate_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate);
      sKeys.put("layout/fragment_crypto_generate_success_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate_success);
      sKeys.put("layout/fragment_crypto_main_0", de.weldetia.zennolin.R.layout.fragment_crypto_main);
      sKeys.put("layout/fragment_crypto_recovery_0", de.weldetia.zennolin.R.layout.fragment_crypto_recovery);
      sKeys.put("layout/fragment_customize_notification_0", de.weldetia.zennolin.R.layout.fragment_customize_notification);
      sKeys.put("layout/fragment_data_usage_settings_0", de.weldetia.zennolin.R.layout.fragment_data_usage_settings);
      sKeys.put("layout/fragment_dnd_create_0", de.weldetia.zennolin.R.layout.fragment_dnd_create);
      sKeys.put("layout/fragment_edit_poll_answer_date_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_answer_date);
      sKeys.put("layout/fragment_edit_poll_answer_text_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_answer_text);
      sKeys.put("layout/fragment_edit_poll_question_0", de.weldetia.zennolin.R.layout.fragment_edit_poll_question);
      sKeys.put("layout/fragment_email_change_editor_0", de.weldetia.zennolin.R.layout.fragment_email_change_editor);
      sKeys.put("layout/fragment_event_details_0", de.weldetia.zennolin.R.layout.fragment_event_details);
      sKeys.put("layout/fragment_files_base_0", de.weldetia.zennolin.R.layout.fragment_files_base);
      sKeys.put("layout/fragment_filter_events_0", de.weldetia.zennolin.R.layout.fragment_filter_events);
      sKeys.put("layout/fragment_filter_selection_0", de.weldetia.zennolin.R.layout.fragment_filter_selection);
      sKeys.put("layout/fragment_generate_link_0", de.weldetia.zennolin.R.layout.fragment_generate_link);
      sKeys.put("layout/fragment_generate_registration_token_new_0", de.weldetia.zennolin.R.layout.fragment_generate_registration_token_new);
      sKeys.put("layout/fragment_key_sync_code_input_0", de.weldetia.zennolin.R.layout.fragment_key_sync_code_input);
      sKeys.put("layout/fragment_lock_screen_0", de.weldetia.zennolin.R.layout.fragment_lock_screen);
      sKeys.put("layout/fragment_main_preference_0", de.weldetia.zennolin.R.layout.fragment_main_preference);
      sKeys.put("layout/fragment_media_player_0", de.weldetia.zennolin.R.layout.fragment_media_player);
      sKeys.put("layout/fragment_notification_types_0", de.weldetia.zennolin.R.layout.fragment_notification_types);
      sKeys.put("layout/fragment_pdf_0", de.weldetia.zennolin.R.layout.fragment_pdf);
      sKeys.put("layout/fragment_poll_details_0", de.weldetia.zennolin.R.layout.fragment_poll_details);
      sKeys.put("layout/fragment_preferences_account_0", de.weldetia.zennolin.R.layout.fragment_preferences_account);
      sKeys.put("layout/fragment_preferences_devarea_0", de.weldetia.zennolin.R.layout.fragment_preferences_devarea);
      sKeys.put("layout/fragment_preferences_notifications_new_0", de.weldetia.zennolin.R.layout.fragment_preferences_notifications_new);
      sKeys.put("layout/fragment_preferences_security_0", de.weldetia.zennolin.R.layout.fragment_preferences_security);
      sKeys.put("layout/fragment_profil_image_editor_0", de.weldetia.zennolin.R.layout.fragment_profil_image_editor);
      sKeys.put("layout/fragment_quota_0", de.weldetia.zennolin.R.layout.fragment_quota);
      sKeys.put("layout/fragment_recycler_0", de.weldetia.zennolin.R.layout.fragment_recycler);
      sKeys.put("layout/fragment_register_show_companies_0", de.weldetia.zennolin.R.layout.fragment_register_show_companies);
      sKeys.put("layout/fragment_registration_create_account_0", de.weldetia.zennolin.R.layout.fragment_registration_create_account);
      sKeys.put("layout/fragment_registration_email_check_0", de.weldetia.zennolin.R.layout.fragment_registration_email_check);
      sKeys.put("layout/fragment_registration_key_check_0", de.weldetia.zennolin.R.layout.fragment_registration_key_check);
      sKeys.put("layout/fragment_registration_password_check_0", de.weldetia.zennolin.R.layout.fragment_registration_password_check);
      sKeys.put("layout/fragment_settings_display_0", de.weldetia.zennolin.R.layout.fragment_settings_display);
      sKeys.put("layout/fragment_settings_privacy_0", de.weldetia.zennolin.R.layout.fragment_settings_privacy);
      sKeys.put("layout/fragment_sticker_gallery_0", de.weldetia.zennolin.R.layout.fragment_sticker_gallery);
      sKeys.put("layout/fragment_text_viewer_0", de.weldetia.zennolin.R.layout.fragment_text_viewer);
      sKeys.put("layout/fragment_voip_test_0", de.weldetia.zennolin.R.layout.fragment_voip_test);
      sKeys.put("layout/fragment_whats_new_0", de.weldetia.zennolin.R.layout.fragment_whats_new);
      sKeys.put("layout/layout_bottom_bar_0", de.weldetia.zennolin.R.layout.layout_bottom_bar);
      sKeys.put("layout/login_reset_password_fragment_0", de.weldetia.zennolin.R.layout.login_reset_password_fragment);
      sKeys.put("layout/pager_recycler_0", de.weldetia.zennolin.R.layout.pager_recycler);
      sKeys.put("layout/picker_create_conversation_0", de.weldetia.zennolin.R.layout.picker_create_conversation);
      sKeys.put("layout/picker_main_0", de.weldetia.zennolin.R.layout.picker_main);
      sKeys.put("layout/picker_progress_0", de.weldetia.zennolin.R.layout.picker_progress);
      sKeys.put("layout/placeholder_0", de.weldetia.zennolin.R.layout.placeholder);
      sKeys.put("layout/poll_view_holder_edit_question_answer_0", de.weldetia.zennolin.R.layout.poll_view_holder_edit_question_answer);
      sKeys.put("layout/poll_viewholder_answer_details_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_answer_details_header);
      sKeys.put("layout/poll_viewholder_answer_details_user_0", de.weldetia.zennolin.R.layout.poll_viewholder_answer_details_user);
      sKeys.put("layout/poll_viewholder_details_poll_header_full_0", de.weldetia.zennolin.R.layout.poll_viewholder_details_poll_header_full);
      sKeys.put("layout/poll_viewholder_details_user_0", de.weldetia.zennolin.R.layout.poll_viewholder_details_user);
      sKeys.put("layout/poll_viewholder_details_user_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_details_user_header);
      sKeys.put("layout/poll_viewholder_edit_overview_header_0", de.weldetia.zennolin.R.layout.poll_viewholder_edit_overview_header);
      sKeys.put("layout/poll_viewholder_result_question_0", de.weldetia.zennolin.R.layout.poll_viewholder_result_question);
      sKeys.put("layout/poll_viewholder_results_answer_0", de.weldetia.zennolin.R.layout.poll_viewholder_results_answer);
      sKeys.put("layout/polls_base_data_fragment_0", de.weldetia.zennolin.R.layout.polls_base_data_fragment);
      sKeys.put("layout/progress_bar_0", de.weldetia.zennolin.R.layout.progress_bar);
      sKeys.put("layout/registertokens_info_fragment_0", de.weldetia.zennolin.R.layout.registertokens_info_fragment);
      sKeys.put("layout/registertokens_row_user_0", de.weldetia.zennolin.R.layout.registertokens_row_user);
      sKeys.put("layout/row_active_registration_token_0", de.weldetia.zennolin.R.layout.row_active_registration_token);
      sKeys.put("layout/row_add_0", de.weldetia.zennolin.R.layout.row_add);
      sKeys.put("layout/row_button_0", de.weldetia.zennolin.R.layout.row_button);
      sKeys.put("layout/row_channel_small_0", de.weldetia.zennolin.R.layout.row_channel_small);
      sKeys.put("layout/row_chat_0", de.weldetia.zennolin.R.layout.row_chat);
      sKeys.put("layout/row_chat_selection_0", de.weldetia.zennolin.R.layout.row_chat_selection);
      sKeys.put("layout/row_checkable_simple_text_0", de.weldetia.zennolin.R.layout.row_checkable_simple_text);
      sKeys.put("layout/row_company_lite_0", de.weldetia.zennolin.R.layout.row_company_lite);
      sKeys.put("layout/row_description_0", de.weldetia.zennolin.R.layout.row_description);
      sKeys.put("layout/row_details_info_row_0", de.weldetia.zennolin.R.layout.row_details_info_row);
      sKeys.put("layout/row_details_user_row_0", de.weldetia.zennolin.R.layout.row_details_user_row);
      sKeys.put("layout/row_dnd_0", de.weldetia.zennolin.R.layout.row_dnd);
      sKeys.put("layout/row_event_details_0", de.weldetia.zennolin.R.layout.row_event_details);
      sKeys.put("layout/row_event_lite_0", de.weldetia.zennolin.R.layout.row_event_lite);
      sKeys.put("layout/row_events_filter_0", de.weldetia.zennolin.R.layout.row_events_filter);
      sKeys.put("layout/row_events_filter_divider_0", de.weldetia.zennolin.R.layout.row_events_filter_divider);
      sKeys.put("layout/row_events_showall_filter_0", de.weldetia.zennolin.R.layout.row_events_showall_filter);
      sKeys.put("layout/row_file_share_0", de.weldetia.zennolin.R.layout.row_file_share);
      sKeys.put("layout/row_files_0", de.weldetia.zennolin.R.layout.row_files);
      sKeys.put("layout/row_files_deprecated_0", de.weldetia.zennolin.R.layout.row_files_deprecated);
      sKeys.put("layout/row_invitation_0", de.weldetia.zennolin.R.layout.row_invitation);
      sKeys.put("layout/row_join_channel_0", de.weldetia.zennolin.R.layout.row_join_channel);
      sKeys.put("layout/row_main_users_0", de.weldetia.zennolin.R.layout.row_main_users);
      sKeys.put("layout/row_members_0", de.weldetia.zennolin.R.layout.row_members);
      sKeys.put("layout/row_members_header_0", de.weldetia.zennolin.R.layout.row_members_header);
      sKeys.put("layout/row_members_pending_0", de.weldetia.zennolin.R.layout.row_members_pending);
      sKeys.put("layout/row_message_info_action_buttons_0", de.weldetia.zennolin.R.layout.row_message_info_action_buttons);
      sKeys.put("layout/row_message_info_encryption_info_0", de.weldetia.zennolin.R.layout.row_message_info_encryption_info);
      sKeys.put("layout/row_message_info_send_info_0", de.weldetia.zennolin.R.layout.row_message_info_send_info);
      sKeys.put("layout/row_message_info_sender_message_im_flex_0", de.weldetia.zennolin.R.layout.row_message_info_sender_message_im_flex);
      sKeys.put("layout/row_message_info_user_seen_0", de.weldetia.zennolin.R.layout.row_message_info_user_seen);
      sKeys.put("layout/row_message_text_header_0", de.weldetia.zennolin.R.layout.row_message_text_header);
      sKeys.put("layout/row_month_0", de.weldetia.zennolin.R.layout.row_month);
      // Landscape tag of row_month, with the same value as the default tag on the line above.
      sKeys.put("layout-land/row_month_0", de.weldetia.zennolin.R.layout.row_month);
      sKeys.put("layout/row_month_of_year_0", de.weldetia.zennolin.R.layout.row_month_of_year);
      sKeys.put("layout/row_poll_0", de.weldetia.zennolin.R.layout.row_poll);
      sKeys.put("layout/row_poll_answer_text_0", de.weldetia.zennolin.R.layout.row_poll_answer_text);
      sKeys.put("layout/row_poll_question_0", de.weldetia.zennolin.R.layout.row_poll_question);
      sKeys.put("layout/row_selection_header_0", de.weldetia.zennolin.R.layout.row_selection_header);
      sKeys.put("layout/row_spacer_0", de.weldetia.zennolin.R.layout.row_spacer);
      sKeys.put("layout/row_title_0", de.weldetia.zennolin.R.layout.row_title);
      sKeys.put("layout/row_title_small_0", de.weldetia.zennolin.R.layout.row_title_small);
      sKeys.put("layout/row_user_selection_0", de.weldetia.zennolin.R.layout.row_user_selection);
      sKeys.put("layout/row_user_small_0", de.weldetia.zennolin.R.layout.row_user_small);
      sKeys.put("layout/row_whats_new_header_0", de.weldetia.zennolin.R.layout.row_whats_new_header);
      sKeys.put("layout/row_whats_new_item_0", de.weldetia.zennolin.R.layout.row_whats_new_item);
      sKeys.put("layout/template_row_about_0", de.weldetia.zennolin.R.layout.template_row_about);
      sKeys.put("layout/user_is_typing_0", de.weldetia.zennolin.R.layout.user_is_typing);
      sKeys.put("layout/users_adapter_row_user_small_0", de.weldetia.zennolin.R.layout.users_adapter_row_user_small);
      sKeys.put("layout/view_holder_chat_file_general_0", de.weldetia.zennolin.R.layout.view_holder_chat_file_general);
      sKeys.put("layout/view_holder_chat_video_general_0", de.weldetia.zennolin.R.layout.view_holder_chat_video_general);
      sKeys.put("layout/view_holder_chat_voice_message_0", de.weldetia.zennolin.R.layout.view_holder_chat_voice_message);
      sKeys.put("layout/view_holder_poll_edit_question_add_option_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_add_option);
      sKeys.put("layout/view_holder_poll_edit_question_header_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_header);
      sKeys.put("layout/view_holder_poll_edit_question_settings_0", de.weldetia.zennolin.R.layout.view_holder_poll_edit_question_settings);
      sKeys.put("layout/view_holder_sticker_gallery_0", de.weldetia.zennolin.R.layout.view_holder_sticker_gallery);
      sKeys.put("layout/view_holder_string_res_0", de.weldetia.zennolin.R.layout.view_holder_string_res);
      sKeys.put("layout/view_holder_text_header_0", de.weldetia.zennolin.R.layout.view_holder_text_header);
      sKeys.put("layout/activity_app_initialize_new_design_0", de.weldetia.zennolin.R.layout.activity_app_initialize_new_design);
      sKeys.put("layout/activity_broadcast_create_0", de.weldetia.zennolin.R.layout.activity_broadcast_create);
      sKeys.put("layout/activity_chat_0", de.weldetia.zennolin.R.layout.activity_chat);
      sKeys.put("layout/activity_decision_result_0", de.weldetia.zennolin.R.layout.activity_decision_result);
      sKeys.put("layout/activity_login_decision_result_0", de.weldetia.zennolin.R.layout.activity_login_decision_result);
      sKeys.put("layout/activity_qrcode_scanner_0", de.weldetia.zennolin.R.layout.activity_qrcode_scanner);
      sKeys.put("layout/activity_start_0", de.weldetia.zennolin.R.layout.activity_start);
      sKeys.put("layout/activity_start_new_design_0", de.weldetia.zennolin.R.layout.activity_start_new_design);
      sKeys.put("layout/activity_topbar_0", de.weldetia.zennolin.R.layout.activity_topbar);
      sKeys.put("layout/activity_topbar_progress_0", de.weldetia.zennolin.R.layout.activity_topbar_progress);
      sKeys.put("layout/alert_dialog_title_0", de.weldetia.zennolin.R.layout.alert_dialog_title);
      sKeys.put("layout/bottom_sheet_active_devices_0", de.weldetia.zennolin.R.layout.bottom_sheet_active_devices);
      sKeys.put("layout/companies_fragment_overview_0", de.weldetia.zennolin.R.layout.companies_fragment_overview);
      sKeys.put("layout/dev_megolm_fragment_0", de.weldetia.zennolin.R.layout.dev_megolm_fragment);
      sKeys.put("layout/dialog_auth_requested_map_0", de.weldetia.zennolin.R.layout.dialog_auth_requested_map);
      sKeys.put("layout/dialog_channel_invitation_0", de.weldetia.zennolin.R.layout.dialog_channel_invitation);
      sKeys.put("layout/dialog_chat_access_signature_info_0", de.weldetia.zennolin.R.layout.dialog_chat_access_signature_info);
      sKeys.put("layout/dialog_enter_password_0", de.weldetia.zennolin.R.layout.dialog_enter_password);
      sKeys.put("layout/dialog_enter_text_0", de.weldetia.zennolin.R.layout.dialog_enter_text);
      sKeys.put("layout/dialog_fragment_share_link_generation_0", de.weldetia.zennolin.R.layout.dialog_fragment_share_link_generation);
      sKeys.put("layout/dialog_media_auto_download_new_0", de.weldetia.zennolin.R.layout.dialog_media_auto_download_new);
      sKeys.put("layout/dialog_number_input_0", de.weldetia.zennolin.R.layout.dialog_number_input);
      sKeys.put("layout/dialog_number_picker_0", de.weldetia.zennolin.R.layout.dialog_number_picker);
      sKeys.put("layout/dialog_password_0", de.weldetia.zennolin.R.layout.dialog_password);
      sKeys.put("layout/dialog_permission_request_0", de.weldetia.zennolin.R.layout.dialog_permission_request);
      sKeys.put("layout/dialog_qr_code_0", de.weldetia.zennolin.R.layout.dialog_qr_code);
      sKeys.put("layout/dialog_sc_text_input_0", de.weldetia.zennolin.R.layout.dialog_sc_text_input);
      sKeys.put("layout/dialog_sign_in_with_0", de.weldetia.zennolin.R.layout.dialog_sign_in_with);
      sKeys.put("layout/dialog_text_input_0", de.weldetia.zennolin.R.layout.dialog_text_input);
      sKeys.put("layout/dialog_unknown_login_0", de.weldetia.zennolin.R.layout.dialog_unknown_login);
      sKeys.put("layout/emoji_chain_dialog_0", de.weldetia.zennolin.R.layout.emoji_chain_dialog);
      sKeys.put("layout/external_file_item_0", de.weldetia.zennolin.R.layout.external_file_item);
      sKeys.put("layout/external_file_overlay_0", de.weldetia.zennolin.R.layout.external_file_overlay);
      sKeys.put("layout/external_file_placeholder_item_0", de.weldetia.zennolin.R.layout.external_file_placeholder_item);
      sKeys.put("layout/file_selector_fragment_0", de.weldetia.zennolin.R.layout.file_selector_fragment);
      sKeys.put("layout/file_selector_path_column_0", de.weldetia.zennolin.R.layout.file_selector_path_column);
      sKeys.put("layout/file_selector_row_0", de.weldetia.zennolin.R.layout.file_selector_row);
      sKeys.put("layout/flagged_message_view_holder_0", de.weldetia.zennolin.R.layout.flagged_message_view_holder);
      sKeys.put("layout/fragment_active_devices_0", de.weldetia.zennolin.R.layout.fragment_active_devices);
      sKeys.put("layout/fragment_active_registration_tokens_0", de.weldetia.zennolin.R.layout.fragment_active_registration_tokens);
      sKeys.put("layout/fragment_auto_lock_preference_0", de.weldetia.zennolin.R.layout.fragment_auto_lock_preference);
      sKeys.put("layout/fragment_broadcasts_0", de.weldetia.zennolin.R.layout.fragment_broadcasts);
      sKeys.put("layout/fragment_company_roles_0", de.weldetia.zennolin.R.layout.fragment_company_roles);
      sKeys.put("layout/fragment_contact_details_0", de.weldetia.zennolin.R.layout.fragment_contact_details);
      sKeys.put("layout/fragment_crypto_generate_key_0", de.weldetia.zennolin.R.layout.fragment_crypto_generate_key);
      sKeys.put("layout/fragment_crypto_password_input_0", de.weldetia.zennolin.R.layout.fragment_crypto_password_input);
      sKeys.put("layout/fragment_crypto_progress_0", de.weldetia.zennolin.R.layout.fragment_crypto_progress);
      sKeys.put("layout/fragment_delete_account_0", de.weldetia.zennolin.R.layout.fragment_delete_account);
      sKeys.put("layout/fragment_device_details_0", de.weldetia.zennolin.R.layout.fragment_device_details);
      sKeys.put("layout/fragment_devices_0", de.weldetia.zennolin.R.layout.fragment_devices);
      sKeys.put("layout/fragment_flagged_messages_0", de.weldetia.zennolin.R.layout.fragment_flagged_messages);
      sKeys.put("layout/fragment_generate_registration_token_success_0", de.weldetia.zennolin.R.layout.fragment_generate_registration_token_success);
      sKeys.put("layout/fragment_image_0", de.weldetia.zennolin.R.layout.fragment_image);
      sKeys.put("layout/fragment_image_editor_0", de.weldetia.zennolin.R.layout.fragment_image_editor);
      sKeys.put("layout/fragment_key_sync_generate_number_0", de.weldetia.zennolin.R.layout.fragment_key_sync_generate_number);
      sKeys.put("layout/fragment_key_sync_requested_0", de.weldetia.zennolin.R.layout.fragment_key_sync_requested);
      sKeys.put("layout/fragment_login_create_account_0", de.weldetia.zennolin.R.layout.fragment_login_create_account);
      sKeys.put("layout/fragment_login_crypto_main_0", de.weldetia.zennolin.R.layout.fragment_login_crypto_main);
      sKeys.put("layout/fragment_login_denied_0", de.weldetia.zennolin.R.layout.fragment_login_denied);
      sKeys.put("layout/fragment_login_email_0", de.weldetia.zennolin.R.layout.fragment_login_email);
      sKeys.put("layout/fragment_login_key_sync_code_input_0", de.weldetia.zennolin.R.layout.fragment_login_key_sync_code_input);
      sKeys.put("layout/fragment_login_main_0", de.weldetia.zennolin.R.layout.fragment_login_main);
      sKeys.put("layout/fragment_login_more_information_0", de.weldetia.zennolin.R.layout.fragment_login_more_information);
      sKeys.put("layout/fragment_login_password_reset_0", de.weldetia.zennolin.R.layout.fragment_login_password_reset);
      sKeys.put("layout/fragment_login_resend_button_0", de.weldetia.zennolin.R.layout.fragment_login_resend_button);
      sKeys.put("layout/fragment_login_start_0", de.weldetia.zennolin.R.layout.fragment_login_start);
      sKeys.put("layout/fragment_map_view_mapbox_0", de.weldetia.zennolin.R.layout.fragment_map_view_mapbox);
      sKeys.put("layout/fragment_multi_select_crop_0", de.weldetia.zennolin.R.layout.fragment_multi_select_crop);
      sKeys.put("layout/fragment_multi_select_list_0", de.weldetia.zennolin.R.layout.fragment_multi_select_list);
      sKeys.put("layout/fragment_multi_select_preview_0", de.weldetia.zennolin.R.layout.fragment_multi_select_preview);
      sKeys.put("layout/fragment_preferences_email_notifications_0", de.weldetia.zennolin.R.layout.fragment_preferences_email_notifications);
      sKeys.put("layout/fragment_preferences_notifications_0", de.weldetia.zennolin.R.layout.fragment_preferences_notifications);
      sKeys.put("layout/fragment_public_key_fingerprint_0", de.weldetia.zennolin.R.layout.fragment_public_key_fingerprint);
      sKeys.put("layout/fragment_recycler_paging_0", de.weldetia.zennolin.R.layout.fragment_recycler_paging);
      sKeys.put("layout/fragment_register_email_check_0", de.weldetia.zennolin.R.layout.fragment_register_email_check);
      sKeys.put("layout/fragment_register_key_check_0", de.weldetia.zennolin.R.layout.fragment_register_key_check);
      sKeys.put("layout/fragment_register_password_check_0", de.weldetia.zennolin.R.layout.fragment_register_password_check);
      sKeys.put("layout/fragment_sc_bottom_sheet_dialog_0", de.weldetia.zennolin.R.layout.fragment_sc_bottom_sheet_dialog);
      sKeys.put("layout/fragment_search_filter_0", de.weldetia.zennolin.R.layout.fragment_search_filter);
      sKeys.put("layout/fragment_search_overview_0", de.weldetia.zennolin.R.layout.fragment_search_overview);
      sKeys.put("layout/fragment_send_location_mapbox_0", de.weldetia.zennolin.R.layout.fragment_send_location_mapbox);
      sKeys.put("layout/fragment_server_settings_0", de.weldetia.zennolin.R.layout.fragment_server_settings);
      sKeys.put("layout/fragment_settings_encryption_0", de.weldetia.zennolin.R.layout.fragment_settings_encryption);
      sKeys.put("layout/fragment_settings_show_user_key_0", de.weldetia.zennolin.R.layout.fragment_settings_show_user_key);
      sKeys.put("layout/fragment_share_link_info_0", de.weldetia.zennolin.R.layout.fragment_share_link_info);
      sKeys.put("layout/fragment_status_preference_0", de.weldetia.zennolin.R.layout.fragment_status_preference);
      sKeys.put("layout/fragment_ui_components_0", de.weldetia.zennolin.R.layout.fragment_ui_components);
      sKeys.put("layout/fragment_ui_components_buttons_0", de.weldetia.zennolin.R.layout.fragment_ui_components_buttons);
      sKeys.put("layout/fragment_ui_components_colors_0", de.weldetia.zennolin.R.layout.fragment_ui_components_colors);
      sKeys.put("layout/fragment_ui_components_typography_0", de.weldetia.zennolin.R.layout.fragment_ui_components_typography);
      sKeys.put("layout/fragment_webview_0", de.weldetia.zennolin.R.layout.fragment_webview);
      sKeys.put("layout/hex_string_dialog_0", de.weldetia.zennolin.R.layout.hex_string_dialog);
      sKeys.put("layout/icon_card_button_0", de.weldetia.zennolin.R.layout.icon_card_button);
      sKeys.put("layout/layout_device_image_0", de.weldetia.zennolin.R.layout.layout_device_image);
      sKeys.put("layout/layout_qr_scanner_preview_0", de.weldetia.zennolin.R.layout.layout_qr_scanner_preview);
      sKeys.put("layout/layout_selection_recycler_view_0", de.weldetia.zennolin.R.layout.layout_selection_recycler_view);
      sKeys.put("layout/login_another_device_auth_failed_0", de.weldetia.zennolin.R.layout.login_another_device_auth_failed);
      sKeys.put("layout/login_emoji_chain_view_0", de.weldetia.zennolin.R.layout.login_emoji_chain_view);
      sKeys.put("layout/map_info_window_0", de.weldetia.zennolin.R.layout.map_info_window);
      sKeys.put("layout/map_info_window_avatar_0", de.weldetia.zennolin.R.layout.map_info_window_avatar);
      sKeys.put("layout/multi_select_image_edit_0", de.weldetia.zennolin.R.layout.multi_select_image_edit);
      sKeys.put("layout/multi_select_playable_preview_0", de.weldetia.zennolin.R.layout.multi_select_playable_preview);
      sKeys.put("layout/multi_select_static_preview_0", de.weldetia.zennolin.R.layout.multi_select_static_preview);
      sKeys.put("layout/new_row_company_lite_0", de.weldetia.zennolin.R.layout.new_row_company_lite);
      sKeys.put("layout/oauth_dialog_0", de.weldetia.zennolin.R.layout.oauth_dialog);
      sKeys.put("layout/placeholder_image_no_results_0", de.weldetia.zennolin.R.layout.placeholder_image_no_results);
      sKeys.put("layout/radio_button_header_description_0", de.weldetia.zennolin.R.layout.radio_button_header_description);
      sKeys.put("layout/registertokens_fragment_users_0", de.weldetia.zennolin.R.layout.registertokens_fragment_users);
      sKeys.put("layout/row_active_device_0", de.weldetia.zennolin.R.layout.row_active_device);
      sKeys.put("layout/row_auto_lock_timer_0", de.weldetia.zennolin.R.layout.row_auto_lock_timer);
      sKeys.put("layout/row_chat_signature_status_0", de.weldetia.zennolin.R.layout.row_chat_signature_status);
      sKeys.put("layout/row_company_0", de.weldetia.zennolin.R.layout.row_company);
      sKeys.put("layout/row_header_contact_0", de.weldetia.zennolin.R.layout.row_header_contact);
      sKeys.put("layout/row_header_profile_0", de.weldetia.zennolin.R.layout.row_header_profile);
      sKeys.put("layout/row_multi_choice_0", de.weldetia.zennolin.R.layout.row_multi_choice);
      sKeys.put("layout/row_notification_sound_0", de.weldetia.zennolin.R.layout.row_notification_sound);
      sKeys.put("layout/row_notification_sound_header_0", de.weldetia.zennolin.R.layout.row_notification_sound_header);
      sKeys.put("layout/row_numbered_list_0", de.weldetia.zennolin.R.layout.row_numbered_list);
      sKeys.put("layout/row_progress_list_0", de.weldetia.zennolin.R.layout.row_progress_list);
      sKeys.put("layout/row_section_title_0", de.weldetia.zennolin.R.layout.row_section_title);
      sKeys.put("layout/row_share_link_info_0", de.weldetia.zennolin.R.layout.row_share_link_info);
      sKeys.put("layout/row_sign_in_app_0", de.weldetia.zennolin.R.layout.row_sign_in_app);
      sKeys.put("layout/row_sign_in_app_header_0", de.weldetia.zennolin.R.layout.row_sign_in_app_header);
      sKeys.put("layout/row_single_choice_0", de.weldetia.zennolin.R.layout.row_single_choice);
      sKeys.put("layout/row_two_lines_chat_0", de.weldetia.zennolin.R.layout.row_two_lines_chat);
      sKeys.put("layout/row_two_lines_notification_0", de.weldetia.zennolin.R.layout.row_two_lines_notification);
      sKeys.put("layout/row_two_lines_user_0", de.weldetia.zennolin.R.layout.row_two_lines_user);
      sKeys.put("layout/row_user_attribute_0", de.weldetia.zennolin.R.layout.row_user_attribute);
      sKeys.put("layout/row_user_default_0", de.weldetia.zennolin.R.layout.row_user_default);
      sKeys.put("layout/row_user_icon_action_0", de.weldetia.zennolin.R.layout.row_user_icon_action);
      sKeys.put("layout/row_user_two_actions_0", de.weldetia.zennolin.R.layout.row_user_two_actions);
      sKeys.put("layout/row_zennolin_emoji_0", de.weldetia.zennolin.R.layout.row_zennolin_emoji);
      sKeys.put("layout/sc_bottom_sheet_0", de.weldetia.zennolin.R.layout.sc_bottom_sheet);
      sKeys.put("layout/searched_message_view_holder_0", de.weldetia.zennolin.R.layout.searched_message_view_holder);
      sKeys.put("layout/sheet_export_log_0", de.weldetia.zennolin.R.layout.sheet_export_log);
      sKeys.put("layout/status_row_0", de.weldetia.zennolin.R.layout.status_row);
      sKeys.put("layout/test_custom_actionbar_0", de.weldetia.zennolin.R.layout.test_custom_actionbar);
      sKeys.put("layout/test_fragment_app_bar_0", de.weldetia.zennolin.R.layout.test_fragment_app_bar);
      sKeys.put("layout/test_numbered_list_0", de.weldetia.zennolin.R.layout.test_numbered_list);
      sKeys.put("layout/view_holder_chat_video_general_small_0", de.weldetia.zennolin.R.layout.view_holder_chat_video_general_small);
      // The last five keys belong to the layouts that only the View[] overload of getDataBinder
      // builds. getLayoutId resolves them like any other tag.
      sKeys.put("layout/login_header_0", de.weldetia.zennolin.R.layout.login_header);
      sKeys.put("layout/sc_banner_0", de.weldetia.zennolin.R.layout.sc_banner);
      sKeys.put("layout/sc_row_icon_0", de.weldetia.zennolin.R.layout.sc_row_icon);
      sKeys.put("layout/sc_row_switch_0", de.weldetia.zennolin.R.layout.sc_row_switch);
      // Last of the 324 entries; a tag absent from this block makes getLayoutId return 0.
      sKeys.put("layout/sc_text_input_layout_0", de.weldetia.zennolin.R.layout.sc_text_input_layout);
    }
  }
}
