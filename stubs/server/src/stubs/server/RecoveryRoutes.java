/*
 * Stand-in for the app's back end (test code, not part of the app): credential recovery from the
 * login screen. A recovery code goes by text message to the member's mobile phone and, once
 * entered, lists the accounts of that phone; an e-mail address gets its accounts' credentials by
 * mail; "forgot password" mails one member's password. Messages are not sent anywhere: they wait
 * in an outbox that a run reads through GET _standin/outbox?to= (a stand-in-only path).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Router.Call;
import stubs.server.Router.Failure;
import stubs.server.Router.Service;

final class RecoveryRoutes {

    /** A recovery code lives this long. */
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private static final class PendingCode {
        final String code;
        final long expires;

        PendingCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** Recovery codes by the phone's digits. */
    private final Map<String, PendingCode> codes = new HashMap<>();
    /** Sent messages: {to, subject, text}. */
    private final List<JsonObject> outbox = new ArrayList<>();

    RecoveryRoutes(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.add(Service.Api, "GET", "carrier/GetRecoveryCode", this::requestCode);
        router.add(Service.Api, "GET", "carrier/GetRecoveryValidation", this::validateCode);
        router.add(Service.Api, "GET", "Carrier/GetMemberInfoByMailAddressSecurity", this::byEmail);
        router.add(Service.Api, "GET", "tokens", this::forgotPassword);
        router.add(Service.Api, "GET", "_standin/outbox", this::readOutbox);
    }

    /** The body "null" tells the app that no member has this phone. */
    private void requestCode(Call call) {
        String phone = digits(call.query("recoveryphone"));
        if (phone.isEmpty() || membersWithPhone(phone).isEmpty()) {
            call.json(200, com.google.gson.JsonNull.INSTANCE);
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, new PendingCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        send(phone, "Recovery code", "Your recovery code is " + code);
        call.json(200, new JsonPrimitive(true));
    }

    /** RecoveredMembers of the phone once its code is right; 409 when the code is wrong or old. */
    private void validateCode(Call call) {
        String phone = digits(call.query("phone"));
        String code = call.query("code") == null ? "" : call.query("code").trim();
        PendingCode pending = codes.get(phone);
        if (pending == null || pending.expires < System.currentTimeMillis() || !pending.code.equals(code)) {
            throw new Failure(409, "The recovery code is not valid. Please check it and try again.");
        }
        codes.remove(phone);
        JsonArray accounts = new JsonArray();
        for (JsonObject[] agencyAndMember : membersWithPhone(phone)) {
            accounts.add(recovered(agencyAndMember[0], agencyAndMember[1]));
        }
        call.json(200, accounts);
    }

    /** Mails the credentials of every account with this address; "null" when there is none. */
    private void byEmail(Call call) {
        String mail = call.query("userMail") == null ? "" : call.query("userMail").trim();
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject agency : store.agencies) {
            for (JsonObject member : store.members(agency)) {
                if (!mail.isEmpty() && mail.equalsIgnoreCase(Store.string(Store.profile(member), "Email"))) {
                    found.add(new JsonObject[]{agency, member});
                }
            }
        }
        if (found.isEmpty()) {
            call.json(200, com.google.gson.JsonNull.INSTANCE);
            return;
        }
        for (JsonObject[] agencyAndMember : found) mailCredentials(agencyAndMember[0], agencyAndMember[1]);
        call.json(200, new JsonPrimitive(true));
    }

    /** ?memberagency=&username=: mails that member's credentials; 401 with a JsonMessage otherwise. */
    private void forgotPassword(Call call) {
        String agencyName = call.query("memberagency");
        String username = call.query("username");
        JsonObject agency = agencyName == null ? null : store.agencyByLoginName(agencyName.trim());
        JsonObject member = agency == null || username == null ? null : store.memberByUsername(agency, username.trim());
        String email = member == null ? null : Store.string(Store.profile(member), "Email");
        if (email == null || email.isEmpty()) {
            JsonObject message = new JsonObject();
            message.addProperty("Message", member == null ? "Invalid agency or username." : "The member profile has no email address.");
            call.json(401, message);
            return;
        }
        mailCredentials(agency, member);
        JsonObject message = new JsonObject();
        message.addProperty("Message", "The credentials were sent to the member's email address.");
        call.json(200, message);
    }

    private void readOutbox(Call call) {
        String to = call.query("to");
        JsonArray messages = new JsonArray();
        for (JsonObject m : outbox) {
            if (to == null || to.equalsIgnoreCase(Store.string(m, "to")) || digits(to).equals(Store.string(m, "to"))) messages.add(m);
        }
        call.json(200, messages);
    }

    private void mailCredentials(JsonObject agency, JsonObject member) {
        JsonObject profile = Store.profile(member);
        send(Store.string(profile, "Email"), "Your credentials",
                "Agency: " + Store.string(Store.subscriber(agency), "LoginName") + "\nUsername: " + Store.string(profile, "Username")
                        + "\nPassword: " + Store.string(member, "password"));
    }

    private void send(String to, String subject, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("subject", subject);
        message.addProperty("text", text);
        outbox.add(message);
    }

    private static JsonObject recovered(JsonObject agency, JsonObject member) {
        JsonObject profile = Store.profile(member);
        JsonObject account = new JsonObject();
        account.addProperty("Username", Store.string(profile, "Username"));
        account.addProperty("AgencyLogin", Store.string(Store.subscriber(agency), "LoginName"));
        account.addProperty("MemberEmail", Store.string(profile, "Email"));
        account.addProperty("MemberShipCategory", Store.string(profile, "MembershipCategory"));
        return account;
    }

    private List<JsonObject[]> membersWithPhone(String phone) {
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject agency : store.agencies) {
            for (JsonObject member : store.members(agency)) {
                JsonObject profile = Store.profile(member);
                if (phone.equals(digits(Store.string(profile, "MobilePhone"))) || phone.equals(digits(Store.string(profile, "SmsPhoneNumber")))) {
                    found.add(new JsonObject[]{agency, member});
                }
            }
        }
        return found;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
