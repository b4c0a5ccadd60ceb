/*
 * Stand-in server (see StubServer): the API paths of one part of the app.
 * Account: login (password, SMS code, gesture), register, SMS codes, passwords, phone, nickname, user info, logout.
 * State: table "users" (account.json; added fields fromCode, regStyle, gestureTries), table "smscodes" (one row per
 * phone: the last code sent), table "contracts" (agreements by code, shared with buy). The trade password is set
 * through core's custody gateway (action "setpaypwd").
 */
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class AccountApi {
    /** Wrong gestures allowed before gesture login is locked (until a password login or a new gesture). */
    static final int GESTURE_TRIES = 5;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        // SMS codes: 6 digits, one per phone (a new one replaces the old), sent to the SMS log.
        s.on("SMS/SendSMSCode", req -> {
            String phone = req.p("phone");
            if (!phone.matches("1\\d{10}")) {
                return Req.fail("请输入正确的手机号");
            }
            if (!CoreApi.ticketOk(req, req.p("smstoken"))) {
                return Req.fail("发送失败！请重试");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Map<String, Object> row = req.db.find("smscodes", "phone", phone);
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("phone", phone);
                req.db.table("smscodes").add(row);
            }
            row.put("code", code);
            row.put("type", req.p("type"));
            boolean voice = "1".equals(req.p("VoiceType"));
            req.server.sms(phone, (voice ? "[语音] " : "") + "您的验证码是" + code + "，请勿泄露给他人。");
            return Req.ok("", voice ? "语音验证码已发送，请注意接听" : "验证码已发送");
        });
        s.on("SMS/CheckPhoneCode", req -> codeOk(req, req.p("phone"), req.p("verifyCode"))
                ? Req.ok("", "验证成功") : Req.fail("验证码错误"));

        s.on("Users/CheckUserHavePwd", req -> {
            Map<String, Object> user = req.db.find("users", "phone", req.p("phone"));
            if (user == null) {
                return Req.fail("该手机号未注册");
            }
            return Req.ok(Boolean.TRUE.equals(user.get("hasPwd")));
        });
        s.on("Users/Login", req -> passwordLogin(req));
        // "Forgot gesture": the stored account's login password logs in again.
        s.on("Users/CheckPwd", req -> passwordLogin(req));
        s.on("Users/AccountLogin", req -> {
            Map<String, Object> user = req.db.find("users", "phone", req.p("phone"));
            if (user == null) {
                return Req.fail("该手机号未注册");
            }
            if (!codeOk(req, req.p("phone"), req.p("verifyCode"))) {
                return Req.fail("验证码错误");
            }
            return Req.ok(login(user), "登录成功");
        });
        s.on("Users/FindPwdDo", req -> {
            Map<String, Object> user = req.db.find("users", "phone", req.p("phone"));
            if (user == null) {
                return Req.fail("该手机号未注册");
            }
            if (!codeOk(req, req.p("phone"), req.p("verifyCode"))) {
                return Req.fail("验证码错误");
            }
            if (req.p("password").length() < 6) {
                return Req.fail("密码至少6位");
            }
            user.put("password", req.p("password"));
            user.put("hasPwd", true);
            return Req.ok("", "密码设置成功");
        });
        s.on("Users/IsGesture", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            return Req.ok(!Db.text(user.get("gesture")).isEmpty());
        });

        s.on("Users/Register", req -> {
            String phone = req.p("phone");
            if (!phone.matches("1\\d{10}")) {
                return Req.fail("请输入正确的手机号");
            }
            if (req.db.find("users", "phone", phone) != null) {
                return Req.fail("该手机号已注册");
            }
            if (!codeOk(req, phone, req.p("verifyCode"))) {
                return Req.fail("验证码错误");
            }
            if (req.p("password").length() < 6) {
                return Req.fail("密码至少6位");
            }
            int id = req.db.nextId("users", "id");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", (long) id);
            user.put("phone", phone);
            user.put("password", req.p("password"));
            user.put("hasPwd", true);
            user.put("secretId", "");
            user.put("nickname", "");
            user.put("avatar", "");
            user.put("realName", "");
            user.put("idCard", "");
            user.put("gesture", "");
            user.put("payPwd", false);
            user.put("custody", -1L);
            user.put("authorized", false);
            user.put("balance", 0L);
            user.put("frozen", 0L);
            user.put("showAmount", 1L);
            user.put("risk", "");
            user.put("regTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            user.put("inviteCode", String.format("A%04d", id));
            user.put("fromCode", req.p("fromCode"));
            user.put("regStyle", req.p("regStyle"));
            user.put("gestureTries", (long) GESTURE_TRIES);
            req.db.table("users").add(user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sercrtId", login(user).get("sercrtId"));
            data.put("ThisScore", 0);
            data.put("NextScore", 0);
            data.put("cMsg", "注册成功");
            Map<String, Object> answer = Req.ok(data, "注册成功");
            answer.put("redirect", "");
            return answer;
        });
        // Agreements by code (table "contracts", shared with buy: code, title, content; page {base}/h5/buy/contract).
        s.on("Trade/GetContractUrlAndTitle", req -> {
            Map<String, Object> row = req.db.find("contracts", "code", req.p("Code"));
            if (row == null) {
                return Req.fail("协议不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", row.get("title"));
            data.put("url", "{base}/h5/buy/contract?code=" + req.p("Code") + "&borrowId=" + req.p("borrowId"));
            return Req.ok(data);
        });
        // The risk assessment page the account info row opens.
        s.page("/h5/account/risk", req -> "<html><head><meta charset=\"utf-8\"><title>风险评估</title></head><body>"
                + "<h3>风险评估</h3><p>风险评估结果决定可出借的项目类型，请如实填写。</p></body></html>");

        s.on("Users/GetUserBaseInfo", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            boolean named = !Db.text(user.get("realName")).isEmpty();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("NickName", Db.text(user.get("nickname")));
            data.put("FaceUrl", Db.text(user.get("avatar")));
            data.put("Phone", Db.text(user.get("phone")));
            data.put("Vcode", Db.text(user.get("inviteCode")));
            data.put("Realname_Status", named ? "1" : "0");
            data.put("RealName", Db.text(user.get("realName")));
            data.put("UserCard", Db.text(user.get("idCard")));
            data.put("BankCardStatus", bankCardStatus(user));
            data.put("BankNo", bankNo(req, user));
            return Req.ok(data);
        });
        s.on("Users/UserRiskAssInfo", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            String risk = Db.text(user.get("risk"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", risk.isEmpty() ? "未评估" : risk);
            data.put("url", "{base}/h5/account/risk");
            return Req.ok(data);
        });
        s.on("Users/SetPayPwd", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            return Req.ok(CoreApi.custodyForm(user, "setpaypwd", new LinkedHashMap<>()));
        });
        // The trade password is set at the custody gateway: its confirm of "setpaypwd" records it.
        CoreApi.CUSTODY_STEPS.put("setpaypwd", req -> {
            req.db.find("users", "id", req.p("userId")).put("payPwd", true);
            return null;
        });

        s.on("Users/UpdatePwd", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            if (!Db.text(user.get("password")).equals(req.p("oldPwd"))) {
                return Req.fail("原密码错误");
            }
            if (req.p("newPwd").length() < 6) {
                return Req.fail("密码至少6位");
            }
            user.put("password", req.p("newPwd"));
            user.put("hasPwd", true);
            return Req.ok("", "密码修改成功");
        });
        s.on("Users/UpdateMobile", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            String phone = req.p("phone");
            if (!Db.text(user.get("phone")).equals(req.p("oldPhone"))
                    || !codeOk(req, req.p("oldPhone"), req.p("oldVerifyCode"))) {
                return Req.fail("原手机验证失败");
            }
            if (!phone.matches("1\\d{10}")) {
                return Req.fail("请输入正确的手机号");
            }
            if (req.db.find("users", "phone", phone) != null) {
                return Req.fail("该手机号已注册");
            }
            if (!codeOk(req, phone, req.p("verifyCode"))) {
                return Req.fail("验证码错误");
            }
            user.put("phone", phone);
            return Req.ok("", "手机号修改成功");
        });
        s.on("Users/UpdateNickName", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            if (req.p("nickName").trim().isEmpty()) {
                return Req.fail("请输入昵称");
            }
            user.put("nickname", req.p("nickName").trim());
            return Req.ok("", "昵称修改成功");
        });
        s.on("Users/LogOut", req -> {
            Map<String, Object> user = req.user();
            if (user != null) {
                user.put("secretId", "");
            }
            return Req.ok("", "已退出登录");
        });

        // Gestures are stored as the app sends them (already transformed by the app).
        s.on("Users/LoginGesture", req -> {
            Map<String, Object> user = req.db.find("users", "phone", req.p("phone"));
            if (user == null || Db.text(user.get("gesture")).isEmpty()) {
                return Req.fail("未设置手势密码，请使用账号密码登录");
            }
            long tries = tries(user);
            if (tries <= 0) {
                return Req.fail("手势密码已锁定，请使用账号密码登录");
            }
            if (!Db.text(user.get("gesture")).equals(req.p("gesture"))) {
                tries--;
                user.put("gestureTries", tries);
                Map<String, Object> answer = Req.fail(tries > 0 ? "手势密码错误，还可以输入" + tries + "次"
                        : "手势密码已锁定，请使用账号密码登录");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("remainCount", tries);
                answer.put("data", data);
                return answer;
            }
            return Req.ok(login(user), "登录成功");
        });
        s.on("Users/CheckGesture", req -> {
            Map<String, Object> user = req.user();
            if (user == null) {
                return Req.noLogin();
            }
            return Db.text(user.get("gesture")).equals(req.p("gesture")) && !req.p("gesture").isEmpty()
                    ? Req.ok("", "验证成功") : Req.fail("原手势密码错误");
        });
        // Sets the gesture of the logged-in user, or (reset) of the phone whose SMS code is given.
        s.on("Users/InstallPwd", req -> {
            Map<String, Object> user = req.user();
            if (user == null && !req.p("phone").isEmpty()) {
                user = req.db.find("users", "phone", req.p("phone"));
                if (user == null || !codeOk(req, req.p("phone"), req.p("verifyCode"))) {
                    return Req.fail("验证码错误");
                }
            }
            if (user == null) {
                return Req.noLogin();
            }
            if (req.p("gesture").isEmpty()) {
                return Req.fail("请绘制手势密码");
            }
            user.put("gesture", req.p("gesture"));
            user.put("gestureTries", (long) GESTURE_TRIES);
            return Req.ok("", "手势密码设置成功");
        });
    }

    /** Password login (Users/Login, Users/CheckPwd): phone + password. */
    private static Map<String, Object> passwordLogin(Req req) {
        Map<String, Object> user = req.db.find("users", "phone", req.p("phone"));
        if (user == null || !Boolean.TRUE.equals(user.get("hasPwd"))
                || !Db.text(user.get("password")).equals(req.p("password"))) {
            return Req.fail("账号或密码错误");
        }
        return Req.ok(login(user), "登录成功");
    }

    /** Starts a new session for the user; answers what the app stores after a login. */
    static Map<String, Object> login(Map<String, Object> user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        user.put("secretId", sid);
        user.put("gestureTries", (long) GESTURE_TRIES);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sercrtId", sid);
        data.put("FaceUrl", Db.text(user.get("avatar")));
        data.put("NickName", Db.text(user.get("nickname")));
        return data;
    }

    private static long tries(Map<String, Object> user) {
        Object t = user.get("gestureTries");
        return t == null ? GESTURE_TRIES : (long) Db.num(t);
    }

    /** True when the code is the last one sent to the phone. Codes stay valid until a new one is sent. */
    static boolean codeOk(Req req, String phone, String code) {
        Map<String, Object> row = req.db.find("smscodes", "phone", phone);
        return row != null && !code.isEmpty() && code.equals(row.get("code"));
    }

    /** The user's depository card number (money's table bankcards, XW_Status 1), or "". */
    private static String bankNo(Req req, Map<String, Object> user) {
        for (Map<String, Object> card : req.db.where("bankcards", "userId", user.get("id"))) {
            if (Db.text(card.get("XW_Status")).equals("1")) {
                return Db.text(card.get("cardNo"));
            }
        }
        return "";
    }

    /** The bank row state AccountInfoActivty shows, from users.custody. */
    private static String bankCardStatus(Map<String, Object> user) {
        switch ((int) Db.num(user.get("custody"))) {
            case 1:
            case 2:
                return "1";
            case 0:
                return "0";
            case 3:
                return "2";
            default:
                return "-1";
        }
    }
}
