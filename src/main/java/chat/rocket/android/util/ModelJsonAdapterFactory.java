/*
 * Picks a hand-written or generated JSON adapter for each requested Java type on behalf of Moshi,
 * which calls create when it looks up an adapter for a type. Requests carrying qualifier
 * annotations are declined at once. Parameterized requests are matched on their raw type for three
 * generic models, and every other request is matched by exact class equality against a long list
 * of model classes. A match returns a newly constructed adapter, some built with the Moshi
 * instance so they can obtain adapters for other types. No match returns null so Moshi moves on to
 * its other factories.
 */
package chat.rocket.android.util;

import chat.rocket.common.internal.AuthenticationErrorMessage;
import chat.rocket.common.internal.ErrorMessage;
import chat.rocket.common.internal.KotshiAuthenticationErrorMessageJsonAdapter;
import chat.rocket.common.internal.KotshiErrorMessageJsonAdapter;
import chat.rocket.common.model.BaseResult;
import chat.rocket.common.model.FAQ;
import chat.rocket.common.model.KotshiBaseResultJsonAdapter;
import chat.rocket.common.model.KotshiFAQJsonAdapter;
import chat.rocket.common.model.KotshiMessageReadStatusJsonAdapter;
import chat.rocket.common.model.KotshiRelationJsonAdapter;
import chat.rocket.common.model.KotshiSettingsOauthJsonAdapter;
import chat.rocket.common.model.KotshiSimpleRoomJsonAdapter;
import chat.rocket.common.model.KotshiSimpleUserJsonAdapter;
import chat.rocket.common.model.KotshiTokenJsonAdapter;
import chat.rocket.common.model.KotshiUserJsonAdapter;
import chat.rocket.common.model.MessageReadStatus;
import chat.rocket.common.model.Relation;
import chat.rocket.common.model.SettingsOauth;
import chat.rocket.common.model.SimpleRoom;
import chat.rocket.common.model.SimpleUser;
import chat.rocket.common.model.Token;
import chat.rocket.common.model.User;
import chat.rocket.core.internal.model.AutoReplyContentPayload;
import chat.rocket.core.internal.model.CasData;
import chat.rocket.core.internal.model.CasLoginPayload;
import chat.rocket.core.internal.model.ChatRoomAnnouncementPayload;
import chat.rocket.core.internal.model.ChatRoomDescriptionPayload;
import chat.rocket.core.internal.model.ChatRoomFavoritePayload;
import chat.rocket.core.internal.model.ChatRoomJoinCodePayload;
import chat.rocket.core.internal.model.ChatRoomMessageReadPayload;
import chat.rocket.core.internal.model.ChatRoomNamePayload;
import chat.rocket.core.internal.model.ChatRoomPayload;
import chat.rocket.core.internal.model.ChatRoomReadOnlyPayload;
import chat.rocket.core.internal.model.ChatRoomTopicPayload;
import chat.rocket.core.internal.model.ChatRoomTypePayload;
import chat.rocket.core.internal.model.ChatRoomUnreadPayload;
import chat.rocket.core.internal.model.CommandPayload;
import chat.rocket.core.internal.model.ConfigurationsPayload;
import chat.rocket.core.internal.model.CreateDirectMessagePayload;
import chat.rocket.core.internal.model.CreateNewChannelPayload;
import chat.rocket.core.internal.model.DeletePayload;
import chat.rocket.core.internal.model.EmailLoginPayload;
import chat.rocket.core.internal.model.ForgotPasswordPayload;
import chat.rocket.core.internal.model.KotshiAutoReplyContentPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCasDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiCasLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomAnnouncementPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomDescriptionPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomFavoritePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomJoinCodePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomMessageReadPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomNamePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomReadOnlyPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomTopicPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomTypePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiChatRoomUnreadPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCommandPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiConfigurationsPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCreateDirectMessagePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiCreateNewChannelPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiDeletePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiEmailLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiForgotPasswordPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiLdapLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiLocationJsonAdapter;
import chat.rocket.core.internal.model.KotshiOauthDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiOauthLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiOwnBasicInformationPayloadDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiOwnBasicInformationPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPasswordPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPostMessagePayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPushRegistrationPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiPushStatusJsonAdapter;
import chat.rocket.core.internal.model.KotshiPushUnregistrationPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiRTextExtensionJsonAdapter;
import chat.rocket.core.internal.model.KotshiReactionPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiRelationMarkPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiRichTextJsonAdapter;
import chat.rocket.core.internal.model.KotshiSamlLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiSendMessageBodyJsonAdapter;
import chat.rocket.core.internal.model.KotshiServerInfoResponseJsonAdapter;
import chat.rocket.core.internal.model.KotshiSignUpPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiSsoLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiSubscriptionJsonAdapter;
import chat.rocket.core.internal.model.KotshiSwitchAutoReplyPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiTypedResponseJsonAdapter;
import chat.rocket.core.internal.model.KotshiUserPayloadDataJsonAdapter;
import chat.rocket.core.internal.model.KotshiUserPayloadJsonAdapter;
import chat.rocket.core.internal.model.KotshiUserRTCStatusJsonAdapter;
import chat.rocket.core.internal.model.KotshiUsernameLoginPayloadJsonAdapter;
import chat.rocket.core.internal.model.LdapLoginPayload;
import chat.rocket.core.internal.model.Location;
import chat.rocket.core.internal.model.OauthData;
import chat.rocket.core.internal.model.OauthLoginPayload;
import chat.rocket.core.internal.model.OwnBasicInformationPayload;
import chat.rocket.core.internal.model.OwnBasicInformationPayloadData;
import chat.rocket.core.internal.model.PasswordPayload;
import chat.rocket.core.internal.model.PostMessagePayload;
import chat.rocket.core.internal.model.PushRegistrationPayload;
import chat.rocket.core.internal.model.PushStatus;
import chat.rocket.core.internal.model.PushUnregistrationPayload;
import chat.rocket.core.internal.model.RTextExtension;
import chat.rocket.core.internal.model.ReactionPayload;
import chat.rocket.core.internal.model.RelationMarkPayload;
import chat.rocket.core.internal.model.RichText;
import chat.rocket.core.internal.model.SamlLoginPayload;
import chat.rocket.core.internal.model.SendMessageBody;
import chat.rocket.core.internal.model.ServerInfoResponse;
import chat.rocket.core.internal.model.SignUpPayload;
import chat.rocket.core.internal.model.SsoLoginPayload;
import chat.rocket.core.internal.model.Subscription;
import chat.rocket.core.internal.model.SwitchAutoReplyPayload;
import chat.rocket.core.internal.model.TypedResponse;
import chat.rocket.core.internal.model.UserPayload;
import chat.rocket.core.internal.model.UserPayloadData;
import chat.rocket.core.internal.model.UserRTCStatus;
import chat.rocket.core.internal.model.UsernameLoginPayload;
import chat.rocket.core.internal.realtime.socket.message.model.KotshiSocketErrorJsonAdapter;
import chat.rocket.core.internal.realtime.socket.message.model.KotshiSocketMessageJsonAdapter;
import chat.rocket.core.internal.realtime.socket.message.model.SocketError;
import chat.rocket.core.internal.realtime.socket.message.model.SocketMessage;
import chat.rocket.core.internal.realtime.socket.model.KotshiMessageReadJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiNotificationMessageJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiNotificationPayloadJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiSignalingJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiSocketNotificationJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.KotshiSocketTokenJsonAdapter;
import chat.rocket.core.internal.realtime.socket.model.MessageRead;
import chat.rocket.core.internal.realtime.socket.model.NotificationMessage;
import chat.rocket.core.internal.realtime.socket.model.NotificationPayload;
import chat.rocket.core.internal.realtime.socket.model.Signaling;
import chat.rocket.core.internal.realtime.socket.model.SocketNotification;
import chat.rocket.core.internal.realtime.socket.model.SocketToken;
import chat.rocket.core.model.AutoReply;
import chat.rocket.core.model.ChatRoomRole;
import chat.rocket.core.model.Command;
import chat.rocket.core.model.CustomEmoji;
import chat.rocket.core.model.DeleteResult;
import chat.rocket.core.model.DirectMessage;
import chat.rocket.core.model.Email;
import chat.rocket.core.model.KotshiAutoReplyJsonAdapter;
import chat.rocket.core.model.KotshiChatRoomRoleJsonAdapter;
import chat.rocket.core.model.KotshiCommandJsonAdapter;
import chat.rocket.core.model.KotshiCustomEmojiJsonAdapter;
import chat.rocket.core.model.KotshiDeleteResultJsonAdapter;
import chat.rocket.core.model.KotshiDirectMessageJsonAdapter;
import chat.rocket.core.model.KotshiEmailJsonAdapter;
import chat.rocket.core.model.KotshiLoginResultJsonAdapter;
import chat.rocket.core.model.KotshiMessageJsonAdapter;
import chat.rocket.core.model.KotshiMyselfJsonAdapter;
import chat.rocket.core.model.KotshiPagedResultJsonAdapter;
import chat.rocket.core.model.KotshiPermissionJsonAdapter;
import chat.rocket.core.model.KotshiPushTokenJsonAdapter;
import chat.rocket.core.model.KotshiReadReceiptJsonAdapter;
import chat.rocket.core.model.KotshiRemovedJsonAdapter;
import chat.rocket.core.model.KotshiRoomJsonAdapter;
import chat.rocket.core.model.KotshiRoomStatusJsonAdapter;
import chat.rocket.core.model.KotshiSpotlightResultJsonAdapter;
import chat.rocket.core.model.KotshiUserRoleJsonAdapter;
import chat.rocket.core.model.KotshiValueJsonAdapter;
import chat.rocket.core.model.LoginResult;
import chat.rocket.core.model.Message;
import chat.rocket.core.model.Myself;
import chat.rocket.core.model.PagedResult;
import chat.rocket.core.model.Permission;
import chat.rocket.core.model.PushToken;
import chat.rocket.core.model.ReadReceipt;
import chat.rocket.core.model.Removed;
import chat.rocket.core.model.Room;
import chat.rocket.core.model.RoomStatus;
import chat.rocket.core.model.SpotlightResult;
import chat.rocket.core.model.UserRole;
import chat.rocket.core.model.Value;
import chat.rocket.core.model.attachment.Field;
import chat.rocket.core.model.attachment.GenericAttachment;
import chat.rocket.core.model.attachment.ImageDimensions;
import chat.rocket.core.model.attachment.KotshiFieldJsonAdapter;
import chat.rocket.core.model.attachment.KotshiGenericAttachmentJsonAdapter;
import chat.rocket.core.model.attachment.KotshiImageDimensionsJsonAdapter;
import chat.rocket.core.model.attachment.KotshiUserDataJsonAdapter;
import chat.rocket.core.model.attachment.UserData;
import chat.rocket.core.model.attachment.actions.ButtonAction;
import chat.rocket.core.model.attachment.actions.KotshiButtonActionJsonAdapter;
import chat.rocket.core.model.url.KotshiMetaJsonAdapter;
import chat.rocket.core.model.url.KotshiParsedUrlJsonAdapter;
import chat.rocket.core.model.url.KotshiUrlJsonAdapter;
import chat.rocket.core.model.url.Meta;
import chat.rocket.core.model.url.ParsedUrl;
import chat.rocket.core.model.url.Url;

import chat.rocket.android.server.domain.model.Account;
import chat.rocket.android.server.domain.model.AccountJsonAdapter;
import chat.rocket.android.token.json.ReadModelType;
import chat.rocket.android.token.json.TokenModelJsonAdapter;

import com.lanvitor.android.sdk.chat.model.KotshiUserWrapperJsonAdapter;
import com.lanvitor.android.sdk.chat.model.UserWrapper;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Holds no fields, so every call stands alone and concurrent calls from several threads cannot
 * interfere. Moshi keeps the adapters it gets from factories in its own cache, so for one Moshi
 * instance this factory is normally asked about a given type once, and the fresh adapter a branch
 * builds is then reused. Being package-private and final, it can only be instantiated from this
 * package and cannot be subclassed to add types.
 */
final class ModelJsonAdapterFactory extends JsonAdapterFactoryBase {

	@Override
	public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
		// Moshi passes the JSON qualifier annotations found where the type is used, and a
		// non-empty set means a differently encoded form is wanted. Returning null before any type
		// test leaves such requests to other factories, so a qualified Message field, for example,
		// never gets KotshiMessageJsonAdapter from here.
		if (!annotations.isEmpty()) {
			return null;
		}

		// A generic request arrives as a ParameterizedType rather than a Class, so only its raw
		// type can identify it. For the three generic models below, the concrete type arguments
		// are handed to the adapter so it can encode the fields declared with a type parameter. A
		// parameterized type with any other raw type, such as List of Room, matches none of these
		// and falls through to the checks below, which compare against plain classes.
		if (type instanceof ParameterizedType) {
			ParameterizedType parameterizedType = (ParameterizedType) type;
			Type rawType = parameterizedType.getRawType();
			if (rawType.equals(TypedResponse.class)) {
				// getActualTypeArguments gives the arguments in declaration order, so for a
				// request of TypedResponse of Room the array holds Room. The moshi passed
				// alongside is what the adapter can use to obtain that argument's adapter. A
				// request for the bare TypedResponse class is not a ParameterizedType, matches no
				// later branch and ends at null.
				return new KotshiTypedResponseJsonAdapter(moshi, parameterizedType.getActualTypeArguments());
			}

			// Same scheme as TypedResponse: PagedResult requested with two different arguments
			// yields two separately built adapters, each holding its own argument array.
			if (rawType.equals(PagedResult.class)) {
				return new KotshiPagedResultJsonAdapter(moshi, parameterizedType.getActualTypeArguments());
			}

			// These three are the only generic models recognized here. A new generic model must be
			// added in this block, because an exact-class branch further down would not match its
			// parameterized form.
			if (rawType.equals(Value.class)) {
				return new KotshiValueJsonAdapter(moshi, parameterizedType.getActualTypeArguments());
			}
		}

		// From here on every test is an equals against a Class object, which for classes means the
		// same class. A subclass of a listed model is therefore not matched and ends at null. The
		// socket models from the realtime packages come first, through MessageRead.
		if (type.equals(SocketMessage.class)) {
			return new KotshiSocketMessageJsonAdapter(moshi);
		}

		// Some adapters, like this one, are constructed without moshi and so receive no Moshi
		// instance. The adapter class's constructor decides which form a branch must use. If an
		// adapter starts taking moshi, the call in its branch has to change with it.
		if (type.equals(SocketError.class)) {
			return new KotshiSocketErrorJsonAdapter();
		}

		if (type.equals(NotificationPayload.class)) {
			return new KotshiNotificationPayloadJsonAdapter(moshi);
		}

		if (type.equals(Signaling.class)) {
			return new KotshiSignalingJsonAdapter();
		}

		if (type.equals(NotificationMessage.class)) {
			return new KotshiNotificationMessageJsonAdapter();
		}

		if (type.equals(SocketToken.class)) {
			return new KotshiSocketTokenJsonAdapter(moshi);
		}

		if (type.equals(SocketNotification.class)) {
			return new KotshiSocketNotificationJsonAdapter(moshi);
		}

		if (type.equals(MessageRead.class)) {
			return new KotshiMessageReadJsonAdapter();
		}

		// RelationMarkPayload through OwnBasicInformationPayloadData all come from
		// chat.rocket.core.internal.model, in no alphabetical or grouped order. When adding one,
		// search by class name to make sure no branch for the same class already exists, since
		// only the first of two would ever run.
		if (type.equals(RelationMarkPayload.class)) {
			return new KotshiRelationMarkPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomUnreadPayload.class)) {
			return new KotshiChatRoomUnreadPayloadJsonAdapter();
		}

		if (type.equals(SendMessageBody.class)) {
			return new KotshiSendMessageBodyJsonAdapter(moshi);
		}

		if (type.equals(CasLoginPayload.class)) {
			return new KotshiCasLoginPayloadJsonAdapter(moshi);
		}

		if (type.equals(DeletePayload.class)) {
			return new KotshiDeletePayloadJsonAdapter();
		}

		if (type.equals(RichText.class)) {
			return new KotshiRichTextJsonAdapter(moshi);
		}

		if (type.equals(ConfigurationsPayload.class)) {
			return new KotshiConfigurationsPayloadJsonAdapter(moshi);
		}

		if (type.equals(ForgotPasswordPayload.class)) {
			return new KotshiForgotPasswordPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomDescriptionPayload.class)) {
			return new KotshiChatRoomDescriptionPayloadJsonAdapter();
		}

		if (type.equals(CasData.class)) {
			return new KotshiCasDataJsonAdapter();
		}

		if (type.equals(UserPayloadData.class)) {
			return new KotshiUserPayloadDataJsonAdapter();
		}

		if (type.equals(ReactionPayload.class)) {
			return new KotshiReactionPayloadJsonAdapter();
		}

		if (type.equals(ServerInfoResponse.class)) {
			return new KotshiServerInfoResponseJsonAdapter();
		}

		if (type.equals(ChatRoomFavoritePayload.class)) {
			return new KotshiChatRoomFavoritePayloadJsonAdapter();
		}

		if (type.equals(SsoLoginPayload.class)) {
			return new KotshiSsoLoginPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomMessageReadPayload.class)) {
			return new KotshiChatRoomMessageReadPayloadJsonAdapter(moshi);
		}

		if (type.equals(ChatRoomPayload.class)) {
			return new KotshiChatRoomPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomJoinCodePayload.class)) {
			return new KotshiChatRoomJoinCodePayloadJsonAdapter();
		}

		if (type.equals(CreateNewChannelPayload.class)) {
			return new KotshiCreateNewChannelPayloadJsonAdapter(moshi);
		}

		if (type.equals(OauthData.class)) {
			return new KotshiOauthDataJsonAdapter();
		}

		if (type.equals(UserRTCStatus.class)) {
			return new KotshiUserRTCStatusJsonAdapter();
		}

		if (type.equals(CommandPayload.class)) {
			return new KotshiCommandPayloadJsonAdapter();
		}

		if (type.equals(PushRegistrationPayload.class)) {
			return new KotshiPushRegistrationPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomNamePayload.class)) {
			return new KotshiChatRoomNamePayloadJsonAdapter();
		}

		if (type.equals(AutoReplyContentPayload.class)) {
			return new KotshiAutoReplyContentPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomReadOnlyPayload.class)) {
			return new KotshiChatRoomReadOnlyPayloadJsonAdapter();
		}

		if (type.equals(UserPayload.class)) {
			return new KotshiUserPayloadJsonAdapter(moshi);
		}

		if (type.equals(Location.class)) {
			return new KotshiLocationJsonAdapter();
		}

		if (type.equals(PostMessagePayload.class)) {
			return new KotshiPostMessagePayloadJsonAdapter(moshi);
		}

		if (type.equals(SwitchAutoReplyPayload.class)) {
			return new KotshiSwitchAutoReplyPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomTopicPayload.class)) {
			return new KotshiChatRoomTopicPayloadJsonAdapter();
		}

		if (type.equals(SignUpPayload.class)) {
			return new KotshiSignUpPayloadJsonAdapter();
		}

		if (type.equals(OauthLoginPayload.class)) {
			return new KotshiOauthLoginPayloadJsonAdapter(moshi);
		}

		if (type.equals(PasswordPayload.class)) {
			return new KotshiPasswordPayloadJsonAdapter();
		}

		if (type.equals(RTextExtension.class)) {
			return new KotshiRTextExtensionJsonAdapter();
		}

		if (type.equals(EmailLoginPayload.class)) {
			return new KotshiEmailLoginPayloadJsonAdapter();
		}

		if (type.equals(ChatRoomTypePayload.class)) {
			return new KotshiChatRoomTypePayloadJsonAdapter();
		}

		if (type.equals(Subscription.class)) {
			return new KotshiSubscriptionJsonAdapter(moshi);
		}

		if (type.equals(PushUnregistrationPayload.class)) {
			return new KotshiPushUnregistrationPayloadJsonAdapter();
		}

		if (type.equals(PushStatus.class)) {
			return new KotshiPushStatusJsonAdapter();
		}

		if (type.equals(ChatRoomAnnouncementPayload.class)) {
			return new KotshiChatRoomAnnouncementPayloadJsonAdapter();
		}

		if (type.equals(LdapLoginPayload.class)) {
			return new KotshiLdapLoginPayloadJsonAdapter(moshi);
		}

		if (type.equals(CreateDirectMessagePayload.class)) {
			return new KotshiCreateDirectMessagePayloadJsonAdapter();
		}

		if (type.equals(SamlLoginPayload.class)) {
			return new KotshiSamlLoginPayloadJsonAdapter();
		}

		if (type.equals(OwnBasicInformationPayload.class)) {
			return new KotshiOwnBasicInformationPayloadJsonAdapter(moshi);
		}

		if (type.equals(UsernameLoginPayload.class)) {
			return new KotshiUsernameLoginPayloadJsonAdapter();
		}

		if (type.equals(OwnBasicInformationPayloadData.class)) {
			return new KotshiOwnBasicInformationPayloadDataJsonAdapter();
		}

		// Removed through AutoReply come from chat.rocket.core.model and its attachment,
		// attachment.actions and url subpackages. Message, Room and several others here get moshi,
		// while ImageDimensions, Field and ParsedUrl are built without it.
		if (type.equals(Removed.class)) {
			return new KotshiRemovedJsonAdapter();
		}

		if (type.equals(Message.class)) {
			return new KotshiMessageJsonAdapter(moshi);
		}

		if (type.equals(Room.class)) {
			return new KotshiRoomJsonAdapter(moshi);
		}

		if (type.equals(UserRole.class)) {
			return new KotshiUserRoleJsonAdapter(moshi);
		}

		if (type.equals(DirectMessage.class)) {
			return new KotshiDirectMessageJsonAdapter(moshi);
		}

		if (type.equals(Myself.class)) {
			return new KotshiMyselfJsonAdapter(moshi);
		}

		// This is chat.rocket.core.model.Email, the imported one. The common-model class with the
		// same simple name has its own branch further down.
		if (type.equals(Email.class)) {
			return new KotshiEmailJsonAdapter();
		}

		if (type.equals(ImageDimensions.class)) {
			return new KotshiImageDimensionsJsonAdapter();
		}

		if (type.equals(UserData.class)) {
			return new KotshiUserDataJsonAdapter();
		}

		if (type.equals(ButtonAction.class)) {
			return new KotshiButtonActionJsonAdapter();
		}

		if (type.equals(GenericAttachment.class)) {
			return new KotshiGenericAttachmentJsonAdapter(moshi);
		}

		if (type.equals(Field.class)) {
			return new KotshiFieldJsonAdapter();
		}

		if (type.equals(Command.class)) {
			return new KotshiCommandJsonAdapter();
		}

		if (type.equals(ReadReceipt.class)) {
			return new KotshiReadReceiptJsonAdapter(moshi);
		}

		if (type.equals(Meta.class)) {
			return new KotshiMetaJsonAdapter(moshi);
		}

		if (type.equals(Url.class)) {
			return new KotshiUrlJsonAdapter(moshi);
		}

		if (type.equals(ParsedUrl.class)) {
			return new KotshiParsedUrlJsonAdapter();
		}

		if (type.equals(ChatRoomRole.class)) {
			return new KotshiChatRoomRoleJsonAdapter(moshi);
		}

		if (type.equals(RoomStatus.class)) {
			return new KotshiRoomStatusJsonAdapter();
		}

		if (type.equals(PushToken.class)) {
			return new KotshiPushTokenJsonAdapter(moshi);
		}

		if (type.equals(Permission.class)) {
			return new KotshiPermissionJsonAdapter(moshi);
		}

		if (type.equals(SpotlightResult.class)) {
			return new KotshiSpotlightResultJsonAdapter(moshi);
		}

		if (type.equals(LoginResult.class)) {
			return new KotshiLoginResultJsonAdapter(moshi);
		}

		if (type.equals(DeleteResult.class)) {
			return new KotshiDeleteResultJsonAdapter();
		}

		if (type.equals(CustomEmoji.class)) {
			return new KotshiCustomEmojiJsonAdapter(moshi);
		}

		if (type.equals(AutoReply.class)) {
			return new KotshiAutoReplyJsonAdapter();
		}

		// AuthenticationErrorMessage and ErrorMessage come from chat.rocket.common.internal, and
		// neither adapter takes moshi. The Kotshi branches after them through Relation serve
		// chat.rocket.common.model.
		if (type.equals(AuthenticationErrorMessage.class)) {
			return new KotshiAuthenticationErrorMessageJsonAdapter();
		}

		if (type.equals(ErrorMessage.class)) {
			return new KotshiErrorMessageJsonAdapter();
		}

		// Written fully qualified because the simple name Email is already bound by import to
		// chat.rocket.core.model.Email, and importing both would not compile. The two are distinct
		// classes, so a request for either is matched only to the adapter from its own package and
		// never receives the other's.
		if (type.equals(chat.rocket.common.model.Email.class)) {
			return new chat.rocket.common.model.KotshiEmailJsonAdapter();
		}

		if (type.equals(BaseResult.class)) {
			return new KotshiBaseResultJsonAdapter();
		}

		if (type.equals(SettingsOauth.class)) {
			return new KotshiSettingsOauthJsonAdapter(moshi);
		}

		if (type.equals(User.class)) {
			return new KotshiUserJsonAdapter(moshi);
		}

		if (type.equals(MessageReadStatus.class)) {
			return new KotshiMessageReadStatusJsonAdapter();
		}

		if (type.equals(SimpleUser.class)) {
			return new KotshiSimpleUserJsonAdapter();
		}

		if (type.equals(SimpleRoom.class)) {
			return new KotshiSimpleRoomJsonAdapter();
		}

		if (type.equals(Token.class)) {
			return new KotshiTokenJsonAdapter();
		}

		if (type.equals(FAQ.class)) {
			return new KotshiFAQJsonAdapter();
		}

		if (type.equals(Relation.class)) {
			return new KotshiRelationJsonAdapter();
		}

		// Account and ReadModelType are served by adapters whose names do not follow the Kotshi
		// pattern used by the rest. Both are built with no arguments, so neither receives the
		// Moshi instance.
		if (type.equals(Account.class)) {
			return new AccountJsonAdapter();
		}

		// Requests for ReadModelType are answered with TokenModelJsonAdapter, whose name does not
		// follow the type's. Renaming or replacing either class means updating this pairing by
		// hand.
		if (type.equals(ReadModelType.class)) {
            return new TokenModelJsonAdapter();
        }

		// UserWrapper is the only model imported from outside the chat.rocket packages, and its
		// adapter is built with moshi.
		if (type.equals(UserWrapper.class)) {
			return new KotshiUserWrapperJsonAdapter(moshi);
		}
		// Reached for every unannotated type not listed above, including primitives, String and
		// collections. Null tells Moshi to try its next factory and then its built-in adapters. If
		// none of them applies either, Moshi throws IllegalArgumentException reporting that no
		// adapter exists for the type.
		return null;
	}
}
