/*
 * Maps integer payment result codes to user-facing message text in one of four languages. A static
 * initializer fills four private hash maps once, keyed by the public code constants, and
 * getMessage picks one map from PayManager.language on each call and returns the entry for the
 * given code. After class initialization the shown code only reads the maps and never writes them.
 * Java runs static initializers in textual order, so the constants are assigned before the block
 * that uses them as keys.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint suppression silences Android's suggestion to use SparseArray instead of a HashMap with
 * Integer keys. The maps below deliberately stay HashMap<Integer, String>, so get(code) boxes the
 * int argument and matches keys by Integer value.
 */
@SuppressLint("UseSparseArrays") public class PaymentErrorMessages {
    /**
     * Each of the four tables maps a result code to its message in one language. They are created
     * and filled only inside the static block below and read only by getMessage. Being private,
     * they cannot be changed from outside this class, so the texts are fixed for the life of the
     * class.
     */
    private static Map<Integer, String> englishMessages;
    private static Map<Integer, String> thaiMessages;
    private static Map<Integer, String> vietnameseMessages;
    private static Map<Integer, String> indonesianMessages;
    /**
     * These constants are the keys the static block uses for every table. They are public and not
     * final, but each put boxes the value the field held when the block ran. Reassigning a field
     * later therefore does not re-key any table. A lookup still goes by the int passed to
     * getMessage, not by the field. Two constants with the same value would make the later put
     * replace the earlier text, so the values must stay distinct.
     */
    public static int CHARGE_SUCCESS = 200;
    public static int REQUEST_PENDING = 201;
    public static int ERROR_203 = 203;
    public static int ERROR_400 = 400;
    public static int ERROR_401 = 401;
    public static int ERROR_402 = 402;
    /**
     * Unlike most neighbours, this code and a few others below carry a descriptive name instead of
     * ERROR_nnn. The name has no effect on lookup: only the int value 403 is used as a key.
     */
    public static int NO_SIM_CARD = 403;
    public static int ERROR_404 = 404;
    public static int ERROR_405 = 405;
    public static int ERROR_406 = 406;
    public static int ERROR_407 = 407;
    public static int ERROR_409 = 409;
    public static int ERROR_500 = 500;
    public static int ERROR_501 = 501;
    public static int ERROR_502 = 502;
    public static int ERROR_503 = 503;
    public static int DAILY_LIMIT_EXCEEDED = 504;
    public static int MONTHLY_LIMIT_EXCEEDED = 505;
    public static int BLOCKED_USER = 506;
    public static int REPEAT_PAYMENT = 507;
    public static int INVALID_PIN = 508;
    public static int INVALID_PIN_CODE = 509;
    public static int PIN_EXPIRED = 510;
    public static int INPUT_FAILED = 511;
    public static int BANK_CARD_NOT_BOUND = 532;
    public static int ERROR_600 = 600;
    public static int INSUFFICIENT_BALANCE = 601;
    public static int ACCOUNT_ABNORMAL = 602;
    public static int OPERATION_CANCELLED = 603;
    /**
     * This constant is declared alongside the others, so code can refer to it. A lookup with its
     * value still returns whatever the tables hold for 604.
     */
    public static int ERROR_604 = 604;
    public static int ERROR_605 = 605;
    public static int NO_ADVERTISING_606 = 606;
    public static int NO_ADVERTISING_607 = 607;
    public static int NO_ADVERTISING_608 = 608;
    public static int BANK_CARD_LINK_FAILED = 609;
    public static int AMOUNT_TOO_LOW = 611;
    public static int WRONG_PAYMENT_INFO = 631;
    public static int AMOUNT_LIMIT_EXCEEDED = 634;

    static {
        // The four maps must be created before any put runs. A put on a table that is still null
        // would throw NullPointerException and fail class initialization. That failure would then
        // surface as an error on the first use of PaymentErrorMessages.
        englishMessages = new HashMap<Integer, String>();
        thaiMessages = new HashMap<Integer, String>();
        vietnameseMessages = new HashMap<Integer, String>();
        indonesianMessages = new HashMap<Integer, String>();

        // Key 0 is not one of the declared constants; it holds a generic unknown-error text. A
        // caller that passes 0 to getMessage receives this string rather than null. Each table
        // below repeats a key-0 entry, so this holds in every language.
        englishMessages.put(0, new String("(unknown error)Charging Failed, Please try again later, or contact 02-5550100."));
        // The int constant is autoboxed to an Integer key here. getMessage(200) boxes 200 the same
        // way, and since Integer equality is by value, the lookup finds this entry even though the
        // two Integer objects may differ.
        englishMessages.put(CHARGE_SUCCESS, "Charging Success");
        englishMessages.put(REQUEST_PENDING, "request has send,please wait for finish this payment,may be a while delay.");
        englishMessages.put(ERROR_203, new String("(error:203)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_400, new String("(error:400)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_401, new String("(error:401)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_402, new String("(error:402)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(NO_SIM_CARD, "(403)The user has no SIM card 2. Non-supported SIM card type. 3. The carriers do not support SIM card");
        englishMessages.put(ERROR_404, new String("(error:404)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_405, new String("(error:405)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_406, new String("(error:406)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_407, new String("(error:407)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_409, new String("(error:409)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_500, new String("(error:500)Charging Failed, Please try again later, or contact 02-5550100."));
        englishMessages.put(ERROR_501, "(501)Network connection error.Please check you network state.");
        englishMessages.put(ERROR_502, "(error:502)Charging Failed, Please try again later, or contact 02-5550100.");
        englishMessages.put(ERROR_503, "(error:503)Charging Failed,Please use the wireless network, do not use wifi.If you have problems, please contact 02-5550100.");
        // The message is split over two source lines only for width; the put still stores one
        // string under key 504. The trailing space inside the literal is part of the stored text.
        englishMessages.put(DAILY_LIMIT_EXCEEDED,
                "(error:504)Sorry, you have paid for this game more than daily limitation, please try again tomorrow. If you have problems, please contact 02-5550100. ");
        englishMessages.put(MONTHLY_LIMIT_EXCEEDED,
                "(error:505)Sorry, you have paid for this game more than monthly limitation, please try again next month. If you have problems, please contact 02-5550100.");
        englishMessages.put(BLOCKED_USER, "(error:506)Sorry, you are in the block list, please contact 02-5550100 if you need.");
        // The number of seconds in this text is plain message content. No code in this class
        // enforces any waiting period; the class only returns text for code 507.
        englishMessages.put(REPEAT_PAYMENT, "(error:507)Sorry, you cannot repeat payment within 60 sec, please try again later.");
        englishMessages.put(INVALID_PIN, "(error:508)The PIN you input is invalid or has been used.");
        englishMessages.put(INVALID_PIN_CODE, "(error:509)Sorry, your PIN code is invalid, please confirm and try again.");
        englishMessages.put(PIN_EXPIRED, "(error:510)The PIN you input has expired.");
        englishMessages.put(INPUT_FAILED, "(error:511)Sorry. input failed, Please try again later");
        englishMessages.put(BANK_CARD_NOT_BOUND, "(532)The user does not bind the bank card.Please bind the bank card and try again.");
        englishMessages.put(ERROR_600, "(error:600)Charging Failed, Please try again later, or contact 02-5550100. ");
        englishMessages.put(INSUFFICIENT_BALANCE, "(error:601)Sorry, you have no enough balance, please do topup and try again.");
        englishMessages.put(ACCOUNT_ABNORMAL, "(error:602)Sorry, your account status is abnormal, please contact 02-5550100");
        englishMessages.put(OPERATION_CANCELLED, "(603)Charging Failed , You have to cancel the operation");
        englishMessages.put(ERROR_605, "(error:605)Charging Failed, Please try again later, or contact 02-5550100.");
        englishMessages.put(NO_ADVERTISING_606, "(error:606)There is not advertising for a moment,Please try again later, or contact 02-5550100.");
        englishMessages.put(NO_ADVERTISING_607, "(error:607)There is not advertising for a moment,Please try again later, or contact 02-5550100.");
        englishMessages.put(NO_ADVERTISING_608, "(error:608)There is not advertising for a moment，Please try again later, or contact 02-5550100.");
        englishMessages.put(BANK_CARD_LINK_FAILED, "(609)Bank card associated with the user payment failed");
        englishMessages.put(AMOUNT_TOO_LOW, "(611)User consumption amount is less than system required.");
        englishMessages.put(WRONG_PAYMENT_INFO, "(631)Customer enter wrong payment information (account information or OTP)");
        englishMessages.put(AMOUNT_LIMIT_EXCEEDED,
                "(634)Sorry, you paid more than money limitation, please try little money. If you have problems, please contact 02-5550100. ");


        // The Indonesian table is filled with the same set of keys as the English one, 0 plus the
        // same codes. So a code found in one table is found in all four, and only the text
        // differs. Adding a new code means adding a put to each of the four tables; otherwise
        // getMessage returns null for it in the languages that lack it.
        indonesianMessages.put(0, new String("(unknown error)Charging Failed, Please try again later, or contact 02-5550100."));
        indonesianMessages.put(CHARGE_SUCCESS, "Pengisian berhasil");
        indonesianMessages.put(REQUEST_PENDING, "Permintaan sudah dikirim, tunggu sampai bayaran diselasaikan,memang terjadi sedikit delay.");
        indonesianMessages.put(ERROR_203, new String("(error:203)Charging Failed, Please try again later, or contact 02-5550100."));
        indonesianMessages.put(ERROR_400, "gagal mengisi(400), nanti silakan coba lagi , atau hubungi 02-5550100");
        indonesianMessages.put(ERROR_401, "gagal mengisi(401), nanti silakan coba lagi , atau hubungi 02-5550100");
        indonesianMessages.put(ERROR_402, new String("(error:402)Charging Failed, Please try again later, or contact 02-5550100."));
        indonesianMessages.put(NO_SIM_CARD, "(403)Pengguna tidak punya Kartu SIM 2. tidak ditunjang kartu SIM tipe. 3. Pembawa tidak menunjang kartu SIM");
        indonesianMessages.put(ERROR_404, "(404)Pengisian gagal, tolong coba lagi beberapa saat, atau kontak 02-5550100.");
        indonesianMessages.put(ERROR_405, "(405)Pengisian gagal, tolong coba lagi beberapa saat, atau kontak 02-5550100.");
        indonesianMessages.put(ERROR_406, new String("(error:406)Charging Failed, Please try again later, or contact 02-5550100."));
        indonesianMessages.put(ERROR_407, "Kirim SMS error,Tolong coba lagi beberapa saat.");
        indonesianMessages.put(ERROR_409, "Status produksi dibatasi, tolong kontak 02-5550100.");
        indonesianMessages.put(ERROR_500, "(500)Pengisian gagal, tolong coba lagi beberapa saat, atau kontak 02-5550100.");
        indonesianMessages.put(ERROR_501, "(501)Jaringan koneksi error. Tolong periksa keadaan jaringan anda.");
        indonesianMessages.put(ERROR_502, "gagal mengisi(502), nanti silakan coba lagi , atau hubungi 02-5550100");
        // As elsewhere, a put whose text is long is wrapped onto a second line. The key is the
        // constant on the first line.
        indonesianMessages.put(ERROR_503,
                "(503)Pengguna tidak diperbolehkan untuk mengakses jaringan hanya mendukung penagihan jaringan nirkabel, tidak mendukung wifi.");
        indonesianMessages.put(DAILY_LIMIT_EXCEEDED,
                "(504)Maaf, anda telah membayar untuk game ini lebih batasan hariannya, tolong coba lagi pada besok. Atau kontak 02-5550100.");
        indonesianMessages.put(MONTHLY_LIMIT_EXCEEDED,
                "(505)Maaf, anda telah membayar untuk game ini lebih batasan bulanannya, tolong coba lagi pada bulan depan. Atau kontak 02-5550100.");
        indonesianMessages.put(BLOCKED_USER, "(506)Maaf, anda kena dalam daftar blokir, tolong kontak 02-5550100 jika anda ingin.");
        indonesianMessages.put(REPEAT_PAYMENT, "(507)Maaf, anda tidak bisa mengulangi pembayaran selama 60 detik, tolong coba beberapa saat.");
        indonesianMessages.put(INVALID_PIN, "(508)Pin tidak valid atau telah digunakan.");
        indonesianMessages.put(INVALID_PIN_CODE, "(509)Maaf, Pin kode anda tidak valid, tolong memastikan dan coba lagi.");
        indonesianMessages.put(PIN_EXPIRED, "(510)Pin yang anda masuki telah kadaluarsa.");
        indonesianMessages.put(INPUT_FAILED, "(511)Maaf.Masukan gagal, tolong coba lagi beberapa saat.");
        indonesianMessages.put(BANK_CARD_NOT_BOUND, "(532)Pengguna tidak terpaut dengan kartu bank. Tolong gunakan kartu bank dan coba lagi.");
        indonesianMessages.put(ERROR_600, "(600)Pengisisan gagal ,Tolong coba lagi beberapa saat, atau kontak 02-5550100.");
        indonesianMessages.put(INSUFFICIENT_BALANCE, "(601)Maaf, tidak cukup saldo.Tolong mengisi ulang saldo anda dan coba lagi.");
        indonesianMessages.put(ACCOUNT_ABNORMAL, "(602)Maaf, status akun anda abnormal, tolong kontak 02-5550100");
        indonesianMessages.put(OPERATION_CANCELLED, "(603)Batal.");
        indonesianMessages.put(ERROR_605, "(error:605)Charging Failed , Please try again later, or contact 02-5550199.");
        indonesianMessages.put(NO_ADVERTISING_606, "(error:606)There is not advertising for a moment,Please try again later, or contact 02-5550199.");
        indonesianMessages.put(NO_ADVERTISING_607, "(error:607)There is not advertising for a moment,Please try again later, or contact 02-5550199.");
        indonesianMessages.put(NO_ADVERTISING_608, "(error:608)There is not advertising for a moment，Please try again later, or contact 02-5550199.");
        indonesianMessages.put(BANK_CARD_LINK_FAILED, "(609)Kartu bank yang terkait dengan pembayaran pengguna gagal");
        indonesianMessages.put(AMOUNT_TOO_LOW, "(611)Jumlah konsumsi pengguna kurang dari pada yang diperlukan sistem.");
        indonesianMessages.put(WRONG_PAYMENT_INFO, "(631)Penlanggan masuk pembayaran informasi yang salah (Informasi akun atau OTP).");
        // This is the last Indonesian entry. HashMap keeps no insertion order, so the order of
        // these puts only matters if a key were repeated, in which case the last put would win.
        indonesianMessages.put(AMOUNT_LIMIT_EXCEEDED, "(634)Maaf, jumlah pembayaran dibanjiri. tolong coba lagi pada besok. Atau kontak 02-5550100.");

        // The Thai table is the one getMessage chooses when the language matches "th". It carries
        // the same keys as the other three tables, including the key-0 fallback text.
        thaiMessages.put(0, new String("(unknown error)Charging Failed, Please try again later, or contact 02-5550100."));
        thaiMessages.put(CHARGE_SUCCESS, "เติมเงินสำเร็จ");
        thaiMessages.put(REQUEST_PENDING, "ได้ส่งข้อมูลไปแล้ว กรุณารอสักครู่");
        thaiMessages.put(ERROR_203, new String("(error:203)Charging Failed, Please try again later, or contact 02-5550100."));
        thaiMessages.put(ERROR_400, "ขออภัยค่ะ การซื้อล้มเหลว(400) กรุณาลองใหม่ในภายหลัง หรือติดต่อ 02-5550199");
        thaiMessages.put(ERROR_401, "ขออภัยค่ะ การซื้อล้มเหลว(401) กรุณาลองใหม่ในภายหลัง หรือติดต่อ 02-5550199");
        thaiMessages.put(ERROR_402, new String("(error:402)Charging Failed, Please try again later, or contact 02-5550100."));
        // The call is broken before .put only for line width; it is the same single put on
        // thaiMessages as the lines around it.
        thaiMessages
                .put(NO_SIM_CARD, "(403)ผู้เล่นคนนี้ไม่มีบัตรSIM 2. ไม่มีบัตรSIMที่สนับสนุนได้. 3. ผู้ให้บริการไม่สามารถใช้บัตรSIMนี้");
        thaiMessages.put(ERROR_404, "(404)การเติมเงินล้มเหลว กรุณาลองเติมใหม่ หรือติดต่อ  02-5550100.");
        thaiMessages.put(ERROR_405, "(405)การเติมเงินล้มเหลว กรุณาลองเติมใหม่ หรือติดต่อ  02-5550100");
        thaiMessages.put(ERROR_406, new String("(error:406)Charging Failed, Please try again later, or contact 02-5550100."));
        thaiMessages.put(ERROR_407, "ส่งข้อความล้มเหลว กรุณาลองเติมใหม่ ");
        thaiMessages.put(ERROR_409, "สถานะสินค้าที่ถูกจำกัด กรุณาติดต่อ 02-5550100.");
        thaiMessages.put(ERROR_500, "(500)การเติมเงินล้มเหลว  กรุณาลองเติมใหม่  หรือติดต่อ 02-5550100.");
        thaiMessages.put(ERROR_501, "(501)การเชื่อมต่ออินเทอร์เน็ตล้มเหลว กรุณาตรวจเช็คอินเทอร์เน็ตของคุณ");
        thaiMessages.put(ERROR_502, "ขออภัยค่ะ การซื้อล้มเหลว(502) กรุณาลองใหม่ในภายหลัง หรือติดต่อ02-5550100");
        thaiMessages.put(ERROR_503,
                "(503)ผู้ใช้บริการจะไม่ได้รับอนุญาตในการเข้าถึงเครือข่ายสนับสนุนเฉพาะการเรียกเก็บเงินเครือข่ายไร้สายไม่สนับสนุนไร้สาย");
        thaiMessages.put(DAILY_LIMIT_EXCEEDED, "(504)ขออภัย คุณได้เติมเงินถึงจำกัดในวันนี้  กรุณาลองเติมใหม่พรุ่งนี้ หรือติดต่อ 02-5550100.");
        thaiMessages.put(MONTHLY_LIMIT_EXCEEDED, "(505)ขออภัย คุณได้เติมเงินถึงจำกัดในเดือนนี้  กรุณาลองเติมใหม่ในเดือนหน้า หรือติดต่อ 02-5550100.");
        thaiMessages.put(BLOCKED_USER, "(506)ขออภัย บัญชีของคุณถูกปล็อก สามารถติดต่อ 02-5550100 ถ้าต้องการ");
        thaiMessages.put(REPEAT_PAYMENT, "(507)ขออภัย  คุณไม่สามารถเติมเงินหลายครั้งภัยใน 60 วินาที กรุณารอสักครู่ค่อยเติมใหม่ ");
        thaiMessages.put(INVALID_PIN, "(508)pinไม่ถูกต้องหรือว่าถูกใช้ไปแล้ว");
        thaiMessages.put(INVALID_PIN_CODE, "(509)ขออภัย PINของคุณที่ใข้ไม่ถูกต้อง กรุณาตรวจเช็คและลองเติมใหม่");
        thaiMessages.put(PIN_EXPIRED, "(510)PINที่ใช้หมดอายุแล้ว");
        thaiMessages.put(INPUT_FAILED, "(511)ขออภัย ป้อมรหัสล้มเหลว กรุณารอสักครู่ค่อยเติมใหม่");
        thaiMessages.put(BANK_CARD_NOT_BOUND, "(532)คุณยังไม่ได้ผูกบัตรธนาคาร กรุณาผูกแล้วลองเติมใหม่");
        thaiMessages.put(ERROR_600, "(600)เติมเงินล้มเหลว กรุณาลองเติมใหม่ หรือติดต่อ  02-5550100");
        thaiMessages.put(INSUFFICIENT_BALANCE, "(601)ขออภัย ยอดเงินไม่เพียงพอ โปรดเติมเงินแล้วลองใหม่");
        thaiMessages.put(ACCOUNT_ABNORMAL, "(602)ขออภัย  สถานะบัญชีของคุณผิดปกติ สามารถติดต่อ 02-5550100");
        thaiMessages.put(OPERATION_CANCELLED, "(603)ยกเลิก");
        thaiMessages.put(ERROR_605, "(error:605)Charging Failed (605), Please try again later, or contact 02-5550100.");
        thaiMessages.put(NO_ADVERTISING_606, "(error:606)There is not advertising for a moment,Please try again later, or contact 02-5550100.");
        thaiMessages.put(NO_ADVERTISING_607, "(error:607)There is not advertising for a moment,Please try again later, or contact 02-5550100.");
        thaiMessages.put(NO_ADVERTISING_608, "(error:608)There is not advertising for a moment，Please try again later, or contact 02-5550100.");
        thaiMessages.put(BANK_CARD_LINK_FAILED, "(609)บัตรเครดิตธนาคารที่เกี่ยวข้องกับการชำระเงินของผู้ใช้ล้มเหลว");
        thaiMessages.put(AMOUNT_TOO_LOW, "(611)ปริมาณการบริโภคของผู้ใช้น้อยกว่าระบบที่จำเป็น");
        thaiMessages.put(WRONG_PAYMENT_INFO, "(631)ลูกค้าป้อนข้อมูลการชำระเงินที่ไม่ถูกต้อง ");
        thaiMessages.put(AMOUNT_LIMIT_EXCEEDED, "(634)ขออภัยจำนวนเงินที่ชำระเกินขีด จำกัด  กรุณาลองเติมใหม่พรุ่งนี้ หรือติดต่อ 02-5550100.");

        // The Vietnamese table is filled last. The JVM completes this whole static block before
        // any static method of the class can run, so by the time getMessage executes, all four
        // tables are fully populated.
        vietnameseMessages.put(0, new String("(unknown error)Charging Failed, Please try again later, or contact 02-5550100."));
        vietnameseMessages.put(CHARGE_SUCCESS, "Nạp thành công");
        vietnameseMessages.put(REQUEST_PENDING, "Đã gửi yêu cầu, vui lòng đợi giao dịch hoàn thành.");
        vietnameseMessages.put(ERROR_203, new String("(error:203)Charging Failed, Please try again later, or contact 02-5550100."));
        vietnameseMessages.put(ERROR_400, "Thanh toan khong thanh cong (400), vui long thu lai hoac lien he so 19005550.");
        vietnameseMessages.put(ERROR_401, "Thanh toan khong thanh cong (401), vui long thu lai hoac lien he so 19005550.");
        vietnameseMessages.put(ERROR_402, new String("(error:402)Charging Failed, Please try again later, or contact 02-5550100."));
        // As with the Thai entry for the same code, the chained .put is one statement that stores
        // the code-403 text.
        vietnameseMessages
                .put(NO_SIM_CARD, "(403)Tài khoản không có SIM card2. Không hỗ trợ SIM card. 3.Nhà cung cấp không hỗ trợ SIM card");
        vietnameseMessages.put(ERROR_404, "(404)Nạp thất bại, hãy thử lại hoặc liên hệ 02-5550100.");
        vietnameseMessages.put(ERROR_405, "(405)Nạp thất bại, hãy thử lại hoặc liên hệ 02-5550100.");
        vietnameseMessages.put(ERROR_406, new String("(error:406)Charging Failed, Please try again later, or contact 02-5550100."));
        vietnameseMessages.put(ERROR_407, "Lỗi gửi SMS, vui lòng thử lại sau.");
        vietnameseMessages.put(ERROR_409, "Sản phẩm bị hạn chế, hãy liên hệ 02-5550100.");
        vietnameseMessages.put(ERROR_500, "(500)Nạp thất bại, hãy thử lại hoặc liên hệ 02-5550100.");
        vietnameseMessages.put(ERROR_501, "(501)Lỗi kết nối. Hãy kiểm tra lại đường truyền.");
        vietnameseMessages.put(ERROR_502, "Thanh toan khong thanh cong (502), vui long thu lai hoac lien he so 19005550.");
        vietnameseMessages.put(ERROR_503,
                "(error:503)Người dùng không được phép truy cập vào mạng chỉ hỗ trợ thanh toán mạng không dây, không hỗ trợ wifi.");
        // Long Vietnamese texts stay on one line here, unlike the wrapped English entries.
        // Formatting has no effect on the stored string.
        vietnameseMessages.put(DAILY_LIMIT_EXCEEDED, "(504)Hôm nay bạn đã nạp tiền vào game vượt quá giới hạn, hãy thử lại vào ngày mai, hoặc liên hệ 02-5550100.");
        vietnameseMessages.put(MONTHLY_LIMIT_EXCEEDED, "(505)Tháng này bạn đã nạp tiền vào game vượt quá giới hạn, hãy thử lại vào tháng sau, hoặc liên hệ 02-5550100.");
        vietnameseMessages.put(BLOCKED_USER, "(506)Rất tiếc bạn đã bị block, vui lòng liên hệ 02-5550100 để được hỗ trợ.");
        vietnameseMessages.put(REPEAT_PAYMENT, "(507)Rất tiếc, bạn không thể lặp lại thao tác trong 60 giây, hãy thử lại");
        vietnameseMessages.put(INVALID_PIN, "(508)Pin không hợp lệ hoặc đã sử dụng.");
        vietnameseMessages.put(INVALID_PIN_CODE, "(509)PIN code của bạn không hợp lệ, vui lòng xác nhận và thử lại.");
        vietnameseMessages.put(PIN_EXPIRED, "(510)PIN đã hết hạn.");
        vietnameseMessages.put(INPUT_FAILED, "(511)Lỗi nhập, vui lòng thử lại sau");
        vietnameseMessages.put(BANK_CARD_NOT_BOUND, "(532)Tài khoản chưa kết nối thẻ ngân hàng. Vui lòng kết nối thẻ và thử lại.");
        vietnameseMessages.put(ERROR_600, "(600)Nạp thất bại, vui lòng thử lại hoặc liên hệ 02-5550100.");
        vietnameseMessages.put(INSUFFICIENT_BALANCE, "(601)Rất tiếc, số dư không đủ, vui lòng nạp tiền và thử lại.");
        vietnameseMessages.put(ACCOUNT_ABNORMAL, "(602)Tài khoản của bạn có vấn đề, vui lòng liên hệ 02-5550100");
        vietnameseMessages.put(OPERATION_CANCELLED, "(603)Hủy.");
        vietnameseMessages.put(ERROR_605, "(error:605)Charging Failed , Please try again later, or contact 02-5550199.");
        vietnameseMessages.put(NO_ADVERTISING_606, "(error:606)There is not advertising for a moment,Please try again later, or contact 19005550.");
        vietnameseMessages.put(NO_ADVERTISING_607, "(error:607)There is not advertising for a moment,Please try again later, or contact 19005550.");
        vietnameseMessages.put(NO_ADVERTISING_608, "(error:608)There is not advertising for a moment，Please try again later, or contact 19005550.");
        vietnameseMessages.put(BANK_CARD_LINK_FAILED, "(609)Tài khoản nạp tiền kết nối thẻ ngân hàng thất bại");
        vietnameseMessages.put(AMOUNT_TOO_LOW, "(611)Số tiền chi trả thấp hơn số hệ thống yêu cầu.");
        vietnameseMessages.put(WRONG_PAYMENT_INFO, "(631)Nhập sai thông tin thanh toán (Thông tin tài khoản hoặc OTP)");
        // This final put completes the Vietnamese table. No entry is removed or replaced
        // afterwards anywhere in the shown code.
        vietnameseMessages.put(AMOUNT_LIMIT_EXCEEDED, "(634)Xin lỗi, số tiền thanh toán vượt quá giới hạn,hãy thử lại vào tháng sau, hoặc liên hệ 02-5550100.");
    }

    /**
     * Picks a table by PayManager.language, case-insensitive: "th" gives Thai, "id" or "in"
     * Indonesian, "vn" or "vi" Vietnamese, and any other value English. The result is null for any
     * code with no entry in the chosen table, for example 604, which is declared but never put
     * into any map. Callers must check for null before showing the text. A null language throws
     * NullPointerException at the first equalsIgnoreCase call.
     */
    public static String getMessage(int code) {
        // The language is compared as a plain string on every call, not cached. Switching
        // PayManager.language at runtime changes the language used by the very next lookup.
        if (PayManager.language.equalsIgnoreCase("th")) {
            // For example, with the language set to "TH" and code 601, equalsIgnoreCase matches
            // and this returns the Thai insufficient-balance text stored under key 601. The other
            // branches are not evaluated because the first match returns at once.
            return thaiMessages.get(code);
        } else if (PayManager.language.equalsIgnoreCase("id") || PayManager.language.equalsIgnoreCase("in")) {
            // Both two-letter forms select the same table. So a language of "IN" and code 506
            // returns the Indonesian blocked-user text, exactly as "id" would.
            return indonesianMessages.get(code);
        } else if (PayManager.language.equalsIgnoreCase("vn") || PayManager.language.equalsIgnoreCase("vi")) {
            // This branch is reached only when neither the Thai nor the Indonesian test matched.
            // For example, "vi" with code 510 returns the Vietnamese expired-PIN text under key
            // 510.
            return vietnameseMessages.get(code);
        } else {
            // Every language value not matched above falls through to English, for example "en",
            // "fr" or "zh". A code absent from the English table, such as 999, makes get return
            // null here just as in the other branches.
            return englishMessages.get(code);
        }
    }
}
