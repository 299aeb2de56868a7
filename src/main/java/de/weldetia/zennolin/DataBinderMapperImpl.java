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
import de.weldetia.zennolin.databinding.ActivityRegistrationBindingImpl;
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
import de.weldetia.zennolin.databinding.FragmentRegistrationCreateAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegistrationEmailCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegistrationKeyCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegistrationPasswordCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsDisplayBindingImpl;
import de.weldetia.zennolin.databinding.FragmentSettingsPrivacyBindingImpl;
import de.weldetia.zennolin.databinding.FragmentStickerGalleryBindingImpl;
import de.weldetia.zennolin.databinding.FragmentTextViewerBindingImpl;
import de.weldetia.zennolin.databinding.FragmentVoipTestBindingImpl;
import de.weldetia.zennolin.databinding.FragmentWhatsNewBindingImpl;
import de.weldetia.zennolin.databinding.LayoutBottomBarBindingImpl;
import de.weldetia.zennolin.databinding.LoginResetPasswordFragmentBindingImpl;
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
import de.weldetia.zennolin.databinding.RowFilesDeprecatedBindingImpl;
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
 * Maps this module's data-binding layouts to their generated binding classes. Layouts it does not
 * know are left to the mappers returned by collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Internal ids run without gaps from 1, in the same order as the put calls and the switch cases.
   * 0 is never used because it is the lookup's "absent" value.
   */
  private static final int LAYOUT_ACTIONITEMBADGE = 1;
  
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
  
  private static final int LAYOUT_FRAGMENTCALENDARMONTH = 43;
  
  private static final int LAYOUT_FRAGMENTCALENDARYEAR = 44;
  
  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 45;
  
  private static final int LAYOUT_FRAGMENTCHANNELADVANCEDSETTINGS = 46;
  
  private static final int LAYOUT_FRAGMENTCHAT = 47;
  
  private static final int LAYOUT_FRAGMENTCHATINFO = 48;
  
  private static final int LAYOUT_FRAGMENTCHATSOVERVIEW = 49;
  
  private static final int LAYOUT_FRAGMENTCLOUDFILEINFO = 50;
  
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
  
  private static final int LAYOUT_FRAGMENTWHATSNEW = 100;
  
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
  
  private static final int LAYOUT_ROWMESSAGEINFOSENDERMESSAGEIMFLEX = 150;
  
  private static final int LAYOUT_ROWMESSAGEINFOUSERSEEN = 151;
  
  private static final int LAYOUT_ROWMESSAGETEXTHEADER = 152;
  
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
  
  private static final int LAYOUT_VIEWHOLDERTEXTHEADER = 177;
  
  /**
   * The initial capacity of 177 equals the number of put calls below. It has to be kept in step
   * when layouts are added, or the array will grow at class load.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(177);
  
  static {
    // Maps the app-wide R.layout ids to the dense 1..177 numbering used by the switches. The R
    // values are not consecutive, which is why the lookup is needed at all.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_item_badge, LAYOUT_ACTIONITEMBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fab, LAYOUT_ACTIVITYFAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media, LAYOUT_ACTIVITYMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration, LAYOUT_ACTIVITYREGISTRATION);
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
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration_create_account, LAYOUT_FRAGMENTREGISTRATIONCREATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration_email_check, LAYOUT_FRAGMENTREGISTRATIONEMAILCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration_key_check, LAYOUT_FRAGMENTREGISTRATIONKEYCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_registration_password_check, LAYOUT_FRAGMENTREGISTRATIONPASSWORDCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_display, LAYOUT_FRAGMENTSETTINGSDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_privacy, LAYOUT_FRAGMENTSETTINGSPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sticker_gallery, LAYOUT_FRAGMENTSTICKERGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_viewer, LAYOUT_FRAGMENTTEXTVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voip_test, LAYOUT_FRAGMENTVOIPTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_whats_new, LAYOUT_FRAGMENTWHATSNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom_bar, LAYOUT_LAYOUTBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_reset_password_fragment, LAYOUT_LOGINRESETPASSWORDFRAGMENT);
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
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_files_deprecated, LAYOUT_ROWFILESDEPRECATED);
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
  }
  
  /**
   * Handles internal ids 1 to 50. An id of a known layout whose tag does not match throws, while
   * an id outside this range returns null.
   */
  private ViewDataBinding createBindingsFirstGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIONITEMBADGE: {
        // The constant is on the left of equals, so a null or non-String tag gives false here
        // rather than a NullPointerException. It then ends in the exception below.
        if ("layout/action_item_badge_0".equals(tag)) {
          return new ActionItemBadgeBindingImpl(bindingComponent, view);
        }
        // A known layout with an unexpected tag is treated as an error and not passed on. A null
        // return would let another mapper try to bind a view this module owns.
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
      case  LAYOUT_ACTIVITYREGISTRATION: {
        if ("layout/activity_registration_0".equals(tag)) {
          return new ActivityRegistrationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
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
      case  LAYOUT_FRAGMENTCALENDARMONTH: {
        // Both fragment_calendar_month variants share one R.layout id and so one internal id. Only
        // the view tag tells the landscape file from the default one, and each tag builds its own
        // implementation class.
        if ("layout-land/fragment_calendar_month_0".equals(tag)) {
          return new FragmentCalendarMonthBindingLandImpl(bindingComponent, view);
        }
        if ("layout/fragment_calendar_month_0".equals(tag)) {
          return new FragmentCalendarMonthBindingImpl(bindingComponent, view);
        }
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
        throw new IllegalArgumentException("The tag for fragment_cloud_file_info is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 1 to 50, which the range check in getDataBinder keeps from
    // being passed here.
    return null;
  }

  /**
   * Handles internal ids 51 to 100 and follows the same tag rules as the first group.
   */
  private ViewDataBinding createBindingsSecondGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_FRAGMENTCLOUDOVERVIEW: {
        if ("layout/fragment_cloud_overview_0".equals(tag)) {
          return new FragmentCloudOverviewBindingImpl(bindingComponent, view);
        }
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
      case  LAYOUT_FRAGMENTREGISTRATIONCREATEACCOUNT: {
        if ("layout/fragment_registration_create_account_0".equals(tag)) {
          return new FragmentRegistrationCreateAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_registration_create_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTRATIONEMAILCHECK: {
        if ("layout/fragment_registration_email_check_0".equals(tag)) {
          return new FragmentRegistrationEmailCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_registration_email_check is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTRATIONKEYCHECK: {
        if ("layout/fragment_registration_key_check_0".equals(tag)) {
          return new FragmentRegistrationKeyCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_registration_key_check is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREGISTRATIONPASSWORDCHECK: {
        if ("layout/fragment_registration_password_check_0".equals(tag)) {
          return new FragmentRegistrationPasswordCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_registration_password_check is invalid. Received: " + tag);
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
      case  LAYOUT_FRAGMENTWHATSNEW: {
        if ("layout/fragment_whats_new_0".equals(tag)) {
          return new FragmentWhatsNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_whats_new is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 51 to 100.
    return null;
  }

  /**
   * Handles internal ids 101 to 150.
   */
  private ViewDataBinding createBindingsThirdGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_LAYOUTBOTTOMBAR: {
        if ("layout/layout_bottom_bar_0".equals(tag)) {
          return new LayoutBottomBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINRESETPASSWORDFRAGMENT: {
        if ("layout/login_reset_password_fragment_0".equals(tag)) {
          return new LoginResetPasswordFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_reset_password_fragment is invalid. Received: " + tag);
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
      case  LAYOUT_ROWFILESDEPRECATED: {
        if ("layout/row_files_deprecated_0".equals(tag)) {
          return new RowFilesDeprecatedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for row_files_deprecated is invalid. Received: " + tag);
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
        throw new IllegalArgumentException("The tag for row_message_info_sender_message_im_flex is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 101 to 150.
    return null;
  }

  /**
   * Handles internal ids 151 to 177. The range up to 200 has room for 23 more layouts before a
   * fifth group is needed.
   */
  private ViewDataBinding createBindingsFourthGroup(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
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
      case  LAYOUT_ROWMONTH: {
        // row_month has a default and a landscape variant under one internal id. The two tags are
        // distinct strings, so the order of these checks does not change the result.
        if ("layout/row_month_0".equals(tag)) {
          return new RowMonthBindingImpl(bindingComponent, view);
        }
        if ("layout-land/row_month_0".equals(tag)) {
          return new RowMonthBindingLandImpl(bindingComponent, view);
        }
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
      case  LAYOUT_VIEWHOLDERTEXTHEADER: {
        if ("layout/view_holder_text_header_0".equals(tag)) {
          return new ViewHolderTextHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_holder_text_header is invalid. Received: " + tag);
      }
    }
    // Reached only for ids outside 151 to 177.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The mappers of the libraries this module binds against. Layouts from those libraries get no
    // entry in this lookup, so they are resolved through these mappers.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new de.weldetia.calendar.DataBinderMapperImpl());
    result.add(new de.weldetia.sortedlistbaseadapter.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold. The internal ids start at 1 so that
    // 0 can mean "not a layout of this module". The result is null, and the next mapper gets a
    // chance at this layout id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids from 1 to 177 get here. Anything that is not positive skips straight to the null
    // return.
    if(localizedLayoutId > 0) {
      // getTag is read once and passed down, so every tag comparison in the group method sees the
      // same value.
      final Object tag = view.getTag();
      // The tag is what tells a layout's variants apart, so a view without one cannot be matched
      // and fails loudly instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Picks the group by ranges of 50 internal ids. For example, id 1 and id 50 give index 0, id
      // 51 gives index 1, id 150 gives index 2, and id 177 gives index 3. Each
      // createBindings*Group switch holds exactly one of these ranges. If an id is renumbered
      // across a boundary without moving its case into the matching group, it falls through to
      // that group's null return.
      int index = (localizedLayoutId - 1) / 50;
      // Only indexes 0 to 3 are handled. Internal ids above 200 would give index 4 or more and
      // silently return null, so a fifth group and case are needed once the constants pass 200.
      switch(index) {
        case 0: {
          return createBindingsFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingsSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingsThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case 3: {
          return createBindingsFourthGroup(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and a missing tag throws the same way as in the
      // single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      }
    // Every path in this method that does not throw returns null.
    return null;
  }
}
