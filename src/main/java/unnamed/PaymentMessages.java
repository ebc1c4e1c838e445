/*
 * Holds the user-facing payment texts as a table with one row per language and one column per
 * message, and returns them by column number. getText picks the row from the language and country
 * code read from PayManager, then returns the raw entry. getFormattedText does the same lookup and
 * fills the entry's "{}" markers in order from its arguments. formatPlaceholders works on any
 * string the caller passes and fills both "{}" and "[]" markers from its arguments. The class
 * keeps no state beyond the shared array, so each result depends only on the index, the arguments
 * and PayManager's fields at the moment of the call.
 */
package unnamed;

/**
 * All members are static, so the class is used without an instance. The messages array is public
 * and final, but only the reference is final: any caller can overwrite an entry, and every later
 * lookup returns the new text.
 */
public class PaymentMessages {
   // Rows: 0 English, 1 Thai, 2 Indonesian, 3 Vietnamese
   public static final String[][] messages = new String[][]{
           {"OK", "Cancel", "Please enter your phone number.", "Sending...",
            "CardNo cannot be empty", "Send request {}0%", "sent Failed!", "sdk has not init", "Success",
            "Please check net state", "User Cancel", "UnsupportedEncodingException: {}", "ParseException : {}",
            "Parameter error,please contact the customer service", "Try again", "Would you like to pay this?",
            "Please install LINE and LINEPay then try again",
            "Please reply the confirmation code when you receive.such as ", "Your number does not correct.",
            "Please enter a {} number.", "Please enter verification code.",
            "Verification code error,please change it to retry", "Verification success",
            "You have not bind bank card,please bind card first", "Click to bind bank card",
            "Please enter the number in this phone", "Payment price:", "Payment fee:", "Payment channel:",
            "Payment code:", "Pay Success", "Waiting Complete", "Pay Fail", "Phone number", "Verification code", "send",
            "retry", "Submit", "Card NO.", "Serial NO.", "Please input the Card NO.", "Please input the Serial NO.",
            "Payment", "The Card NO. can not be empty!", "The Serial NO. can not be empty!",
            "Will send a text message to finish this payment. ", "Will open the LINE app to finish this payment. ",
            "Support most of Bank in Vietnam.",
            "Catatan\uff1aTransaksi dapat juga melalui Mandiri & BCA Mobile Banking. Support semua ATM bank.",
            "Catatan : Silahkan Lakukan Pembayaran di Alfa Group (Alfamart, Alfamidi, LAWSON, DAN+DAN)",
            "Dukungan Mandiri Bank.", "Support SCB,KBank,BBL,KTB.", "How to get the BlueCoins?", "Exchange ratio",
            "Price", "Channel", "Automatically send", "Mannually send", "Automatically edit verification SMS",
            "Support", "Automatically reply",
            "Code has been sent to {}, example: {}{}. If you confirm purchase Please reply it",
            "For this purchase App will send verification SMS to Telkomsel. Then within 10s a confirmation box will pop up, please reply 1 to confirm. If no seeing this confirmation box, please retry the purchase.",
            "For this purchase App will send verification SMS to Telkomsel.",
            "For this purchase please use Telkomsel No. to send verification SMS: {} to {}. {}",
            "You will receive a SMS containing verification code, example: {}{}. If you confirm purchase Please reply it{}",
            "(There is a space)", "(App will reply it for you if \u2018automatically reply\u2019 chosen)",
            "(App will edit it for you if \u2018automatically edit verification SMS\u2019 chosen)", "Confirm",
            "If you choose \u201cautomatically send\u201d(SMS edited and send automatically) , a confirmation box may pop up for your permission, please confirm."},
           {"\u0e15\u0e01\u0e25\u0e07", "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c",
            "\u0e01\u0e33\u0e25\u0e31\u0e07\u0e2a\u0e48\u0e07...",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23 \u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e1b\u0e25\u0e48\u0e2d\u0e22\u0e27\u0e48\u0e32\u0e07\u0e44\u0e14\u0e49",
            "\u0e2a\u0e48\u0e07\u0e04\u0e33\u0e02\u0e2d {}0%",
            "\u0e2a\u0e48\u0e07\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27!", "sdk \u0e44\u0e21\u0e48init",
            "\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e40\u0e04\u0e23\u0e37\u0e2d\u0e02\u0e48\u0e32\u0e22",
            "\u0e1c\u0e39\u0e49\u0e43\u0e0a\u0e49 \u0e22\u0e01\u0e40\u0e25\u0e34\u0e01",
            "\u0e44\u0e21\u0e48\u0e23\u0e2d\u0e07\u0e23\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e41\u0e1b\u0e25\u0e07\u0e23\u0e2b\u0e31\u0e2a\u0e19\u0e35\u0e49: {}",
            "\u0e22\u0e01\u0e40\u0e27\u0e49\u0e19\u0e2a\u0e48\u0e27\u0e19\u0e19\u0e35 : {}",
            "\u0e1e\u0e32\u0e23\u0e32\u0e21\u0e34\u0e40\u0e15\u0e2d\u0e23\u0e4c \u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14, \u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e34\u0e14\u0e15\u0e48\u0e2d \u0e28\u0e39\u0e19\u0e22\u0e4c\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e25\u0e39\u0e01\u0e04\u0e49\u0e32,025550100",
            "\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e43\u0e0a\u0e48\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e15\u0e34\u0e14\u0e15\u0e31\u0e49\u0e07 LINE \u0e41\u0e25\u0e30 LINEPay \u0e01\u0e48\u0e2d\u0e19 \u0e41\u0e25\u0e30\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e40\u0e21\u0e37\u0e48\u0e2d\u0e04\u0e38\u0e13\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a\u0e23\u0e2b\u0e31\u0e2a\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07 ",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e02\u0e2d\u0e07\u0e04\u0e38\u0e13\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02 {}",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e23\u0e2b\u0e31\u0e2a\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19",
            "\u0e23\u0e2b\u0e31\u0e2a\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19\u0e1c\u0e34\u0e14\u0e1e\u0e25\u0e32\u0e14, \u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e43\u0e2b\u0e21\u0e48",
            "\u0e01\u0e32\u0e23\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19 \u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08",
            "\u0e04\u0e38\u0e13\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e44\u0e14\u0e49\u0e1c\u0e39\u0e01\u0e1a\u0e31\u0e15\u0e23\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23, \u0e01\u0e23\u0e38\u0e13\u0e32\u0e1c\u0e39\u0e01\u0e1a\u0e31\u0e15\u0e23\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23\u0e01\u0e48\u0e2d\u0e19",
            "\u0e04\u0e25\u0e34\u0e4a\u0e01\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e17\u0e33\u0e01\u0e32\u0e23\u0e1c\u0e39\u0e01\u0e1a\u0e31\u0e15\u0e23\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23",
            "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e43\u0e2a\u0e48\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e43\u0e19\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c\u0e19\u0e35\u0e49",
            "\u0e23\u0e32\u0e04\u0e32\u0e43\u0e19\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19",
            "\u0e04\u0e48\u0e32\u0e18\u0e23\u0e23\u0e21\u0e40\u0e19\u0e35\u0e22\u0e21\u0e43\u0e19\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19",
            "\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19",
            "\u0e23\u0e2b\u0e31\u0e2a\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19",
            "\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19 \u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08",
            "\u0e23\u0e2d\u0e43\u0e2b\u0e49\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e2a\u0e21\u0e1a\u0e39\u0e23\u0e13\u0e4c",
            "\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e25\u0e49\u0e21\u0e40\u0e2b\u0e25\u0e27",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e42\u0e17\u0e23\u0e28\u0e31\u0e1e\u0e17\u0e4c",
            "\u0e23\u0e2b\u0e31\u0e2a\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19", "\u0e2a\u0e48\u0e07",
            "\u0e17\u0e14\u0e25\u0e2d\u0e07\u0e43\u0e2b\u0e21\u0e48", "\u0e22\u0e37\u0e48\u0e19",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02PIN",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23",
            "\u0e02\u0e2d\u0e1e\u0e34\u0e21\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02PIN",
            "\u0e02\u0e2d\u0e1e\u0e34\u0e21\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23",
            "\u0e01\u0e32\u0e23\u0e08\u0e48\u0e32\u0e22\u0e40\u0e07\u0e34\u0e19",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02PIN\u0e27\u0e48\u0e32\u0e07 \u0e02\u0e2d\u0e1e\u0e34\u0e21\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e2b\u0e21\u0e32\u0e22\u0e40\u0e25\u0e02\u0e1a\u0e31\u0e15\u0e23\u0e27\u0e48\u0e32\u0e07 \u0e02\u0e2d\u0e1e\u0e34\u0e21\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07",
            "\u0e08\u0e30\u0e2a\u0e48\u0e07\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e2d\u0e2d\u0e01\u0e44\u0e1b\u0e16\u0e49\u0e32\u0e2b\u0e32\u0e01\u0e01\u0e32\u0e23\u0e17\u0e33\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e2a\u0e33\u0e40\u0e23\u0e47\u0e08",
            "\u0e08\u0e30\u0e40\u0e1b\u0e34\u0e14\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19 LINE \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e17\u0e33\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19\u0e43\u0e2b\u0e49\u0e40\u0e2a\u0e23\u0e47\u0e08",
            "\u0e23\u0e2d\u0e07\u0e23\u0e31\u0e1a\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23\u0e43\u0e19\u0e40\u0e27\u0e35\u0e22\u0e14\u0e19\u0e32\u0e21\u0e21\u0e32\u0e01\u0e17\u0e35\u0e48\u0e2a\u0e38\u0e14",
            "Catatan\uff1aTransaksi dapat juga melalui Mandiri & BCA Mobile Banking. Support semua ATM bank.",
            "Catatan : Silahkan Lakukan Pembayaran di Alfa Group (Alfamart, Alfamidi, LAWSON, DAN+DAN)",
            "Dukungan Mandri Bank.", "\u0e44\u0e0a\u0e49\u0e44\u0e14\u0e49\u0e01\u0e31\u0e1a SCB,KBank,BBL,KTB",
            "\u0e08\u0e30\u0e44\u0e14\u0e49\u0e23\u0e31\u0e1a BlueCoins \u0e44\u0e14\u0e49\u0e2d\u0e22\u0e48\u0e32\u0e07\u0e44\u0e23",
            "\u0e2d\u0e31\u0e15\u0e23\u0e32\u0e2a\u0e48\u0e27\u0e19\u0e43\u0e19\u0e01\u0e32\u0e23\u0e41\u0e25\u0e01\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19",
            "\u0e23\u0e32\u0e04\u0e32", "\u0e0a\u0e48\u0e2d\u0e07\u0e17\u0e32\u0e07", "Automatically send",
            "Mannually send", "Automatically edit verification SMS", "Support", "Automatically reply",
            "Code has been sent to {}, example: {}{}. If you confirm purchase Please reply it",
            "For this purchase App will send verification SMS to Telkomsel. Then within 10s a confirmation box will pop up, please reply 1 to confirm. If no seeing this confirmation box, please retry the purchase.",
            "For this purchase App will send verification SMS to Telkomsel.",
            "For this purchase please use Telkomsel No. to send verification SMS: {} to {}. {}",
            "You will receive a SMS containing verification code, example: {}{}. If you confirm purchase Please reply it{}",
            "(There is a space)", "(App will reply it for you if \u2018automatically reply\u2019 chosen)",
            "(App will edit it for you if \u2018automatically edit verification SMS\u2019 chosen)", "Confirm",
            "If you choose \u201cautomatically send\u201d(SMS edited and send automatically) , a confirmation box may pop up for your permission, please confirm."},
           {"OK", "Batal", "Silahkan masukan nomor telepon Anda.", "Terkirim...",
            "Nomor Kartu tidak dapat di kosongkan", "Mengirimkan permintaan {}0%", "Gagal Mengirimkan!",
            "sdk belom init", "sukses", "silahkan periksa status jaringan", "user membatalkan",
            "UnsupportedEncodingException: {}", "ParseException : {}",
            "parameter error, silahkan hubungi customer service", "Coba lagi",
            "Apakah anda ingin melakukan pembayaran ini?", "Silahkan install LINE dan LINEPay kemudian coba lagi",
            "Silahkan balas kode konfirmasi setelah anda menerimanya. seperti ", "Nomor anda tidak benar",
            "Silahkan masukan nomor {} anda.", "Silahkan masukan kode verifikasi.",
            "kode verifikasi error, silahkan di ganti dan coba lagi", "Verifikasi sukses",
            "Anda belum mengikat kartu bank anda, silahkan lakukan pengikatan terlebih dahulu",
            "klik untuk mengikat kartu bank anda", "Silahkan masukan nomor telepon yang anda gunakan",
            "Harga pembayaran:", "Biaya yg di kenakan:", "channel pembayaran:", "kode pembayaran:", "Pembayaran sukses",
            "Selesai menunggu", "Pembayaran Gagal", "Nomro telepon", "kode verifikasi", "kirim", "ulangi",
            "menambahkan", "Nomor Kartu (PIN).", "Nomor Serial.", "Silahkan masukan nomor kartu Anda.",
            "Silahkan masukan nomor serial Anda.", "Pembayaran", "Nomor kartu tidak boleh dikosongkan.",
            "nomor serial tidak boleh di kosongkan.", "Akan mengirimkan pesan teks untuk menyelesaikan pembayaran ini.",
            "Akan membuka aplikasi LINE untuk menyelesaikan pembayaran ini.", "Mendukung hampir semua Bank di Vietnam.",
            "Catatan\uff1aTransaksi dapat juga melalui Mandiri & BCA Mobile Banking. Support semua ATM bank.",
            "Catatan : Silahkan Lakukan Pembayaran di Alfa Group (Alfamart, Alfamidi, LAWSON, DAN+DAN)",
            "Dukungan Mandri Bank.", "Support SCB,KBank,BBL,KTB.", "Bagaimana mendapatkan BlueCoins\uff1f",
            "Nilai tukar", "Harga", "saluran", "Kirim Otomatis", "Kirim manual", "Otomatis edit verifikasi SMS",
            "Support", "Balas Otomatis",
            "Kode telah dikirim ke {}, contoh: {}{}. Silahkan di balas jika ingin mengkonfirmasi pembelian Anda",
            "Untuk pembelian ini aplikasi akan mengirimkan SMS verifikasi ke Telkomsel. Kemudian dalam 10 detik sebuah kotak konfirmasi akan muncul, balas 1 untuk konfirmasi. Jika tidak melihat kotak konfirmasi ini, coba ulang pembeliannya.",
            "Untuk pembelian ini aplikasi akan mengirimkan SMS verifikasi ke Telkomsel.",
            "Untuk pembelian ini, silakan menggunakan nomor Telkomsel untuk mengirim SMS verifikasi: {} ke {}. {}",
            "Anda akan menerima SMS yang berisi kode verifikasi, contoh: {}{}. Silahkan di balas jika ingin mengkonfirmasi pembelian Anda{}",
            "(termasuk spasi)", "(aplikasi akan otomatis membalasnya jika Anda memilih \u2018Balas Otomatis')",
            "(aplikasi akan mengedit nya untuk anda, jika Anda memilih \u2018Otomatis edit verifikasi SMS')",
            "Konfirmasi",
            "Jika Anda memilih 'kirim secara otomatis' (SMS akan dikirim secara otomatis), sebuah kotak konfirmasi akan muncul dan silahkan konfirmasi untuk melanjutkan."},
           {"\u0110\u1ed3ng \u00fd", "H\u1ee7y",
            "Vui l\u00f2ng nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n!", "\u0110ang g\u1eedi...",
            "Kh\u00f4ng \u0111\u1ec3 tr\u1ed1ng m\u00e3 th\u1ebb", "G\u1eedi y\u00eau c\u1ea7u {}0%",
            "G\u1eedi th\u1ea5t b\u1ea1i!", "SDK ch\u01b0a kh\u1edfi t\u1ea1o", "Th\u00e0nh c\u00f4ng",
            "Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i m\u1ea1ng", "Ng\u01b0\u1eddi d\u00f9ng h\u1ee7y",
            "Kh\u00f4ng h\u1ed7 tr\u1ee3 m\u00e3 h\u00f3a ngo\u1ea1i l\u1ec7: {}",
            "C\u00fa ph\u00e1p ngo\u1ea1i l\u1ec7: {}", "Tham s\u1ed1 sai, vui l\u00f2ng li\u00ean h\u1ec7 CSKH",
            "Th\u1eed l\u1ea1i", "X\u00e1c nh\u1eadn thanh to\u00e1n?",
            "Vui l\u00f2ng c\u00e0i \u0111\u1eb7t LINE v\u00e0 LINEPay r\u1ed3i th\u1eed l\u1ea1i",
            "Vui l\u00f2ng tr\u1ea3 l\u1eddi m\u00e3 x\u00e1c nh\u1eadn m\u00e0 b\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c. V\u00ed d\u1ee5 ",
            "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n sai.", "Vui l\u00f2ng nh\u1eadp s\u1ed1 {} .",
            "Vui l\u00f2ng nh\u1eadp m\u00e3 x\u00e1c minh.",
            "M\u00e3 x\u00e1c minh sai, vui l\u00f2ng th\u1eed l\u1ea1i.", "X\u00e1c minh th\u00e0nh c\u00f4ng",
            "B\u1ea1n ch\u01b0a t\u00edch h\u1ee3p v\u1edbi th\u1ebb ng\u00e2n h\u00e0ng, vui l\u00f2ng t\u00edch h\u1ee3p",
            "\u1ea4n \u0111\u1ec3 t\u00edch h\u1ee3p th\u1ebb ng\u00e2n h\u00e0ng",
            "Vui l\u00f2ng nh\u1eadp d\u00e3y s\u1ed1 n\u00e0y", "M\u1ec7nh gi\u00e1 thanh to\u00e1n:",
            "Ph\u00ed thanh to\u00e1n:", "K\u00eanh thanh to\u00e1n:", "M\u00e3 thanh to\u00e1n:",
            "Thanh to\u00e1n th\u00e0nh c\u00f4ng", "T\u1ea3i th\u00e0nh c\u00f4ng",
            "Thanh to\u00e1n th\u1ea5t b\u1ea1i", "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i", "M\u00e3 x\u00e1c minh",
            "G\u1eedi", "Th\u1eed l\u1ea1i", "\u0111\u1ec7 tr\u00ecnh", "M\u00e3 th\u1ebb(PIN)", "S\u1ed1 Seri.",
            "Vui l\u00f2ng nh\u1eadp m\u00e3 th\u1ebb(PIN)", "Vui l\u00f2ng nh\u1eadp s\u1ed1 Seri.", "Thanh to\u00e1n",
            "Kh\u00f4ng \u0111\u1ec3 tr\u1ed1ng m\u00e3 th\u1ebb!", "Kh\u00f4ng \u0111\u1ec3 tr\u1ed1ng s\u1ed1 seri!",
            "Thanh to\u00e1n th\u00e0nh c\u00f4ng s\u1ebd c\u00f3 tin nh\u1eafn b\u00e1o v\u1ec1 \u0111i\u1ec7n tho\u1ea1i.",
            "S\u1ebd m\u1edf \u1ee9ng d\u1ef1ng LINE khi thanh to\u00e1n th\u00e0nh c\u00f4ng.",
            "H\u1ed7 tr\u1ee3 to\u00e0n b\u1ed9 ng\u00e2n h\u00e0ng Vi\u1ec7t Nam.",
            "Catatan\uff1aTransaksi dapat juga melalui Mandiri & BCA Mobile Banking. Support semua ATM bank.",
            "Catatan : Silahkan Lakukan Pembayaran di Alfa Group (Alfamart, Alfamidi, LAWSON, DAN+DAN)",
            "Dukungan Mandri Bank.", "Support SCB,KBank,BBL,KTB.",
            "L\u00e0m th\u1ebf n\u00e0o \u0111\u1ec3 l\u1ea5y BlueCoins?", "T\u1ef7 l\u1ec7 \u0111\u1ed5i",
            "M\u1ec7nh gi\u00e1", "K\u00eanh", "Automatically send", "Mannually send",
            "Automatically edit verification SMS", "Support", "Automatically reply",
            "Code has been sent to {}, example: {}{}. If you confirm purchase Please reply it",
            "For this purchase App will send verification SMS to Telkomsel. Then within 10s a confirmation box will pop up, please reply 1 to confirm. If no seeing this confirmation box, please retry the purchase.",
            "For this purchase App will send verification SMS to Telkomsel.",
            "For this purchase please use Telkomsel No. to send verification SMS: {} to {}. {}",
            "You will receive a SMS containing verification code, example: {}{}. If you confirm purchase Please reply it{}",
            "(There is a space)", "(App will reply it for you if \u2018automatically reply\u2019 chosen)",
            "(App will edit it for you if \u2018automatically edit verification SMS\u2019 chosen)", "Confirm",
            "If you choose \u201cautomatically send\u201d(SMS edited and send automatically) , a confirmation box may pop up for your permission, please confirm."}
   };


   /**
    * Returns the message at the given column for the language row chosen from PayManager.language
    * and PayManager.countryCode. PayManager.language must be non-null, because equalsIgnoreCase is
    * called on it directly. The index is a byte, so only columns 0 to 127 can be reached. A
    * negative index, or one at or past the row length, throws ArrayIndexOutOfBoundsException. The
    * text comes back unformatted, with any "{}" still in place.
    */
   public static String getText(byte index) {
      // Row 0 is the fallback. Any language or countryCode not matched below gets the first row.
      int group = 0;
      // The tests run in this order, and the first match wins. A language of "th" therefore selects
      // row 1 even when countryCode matches a later branch. Either condition alone is enough to pick a
      // row. Language codes are compared ignoring case, so "TH" and "th" behave the same.
      if(PayManager.language.equalsIgnoreCase("th") || PayManager.countryCode == 66) {
         // Row 1 is taken for "th" in any letter case or for countryCode 66 alone. For example,
         // language "en" with countryCode 66 still yields row 1.
         group = 1;
      } else if(PayManager.language.equalsIgnoreCase("id") || PayManager.language.equalsIgnoreCase("in") || PayManager.countryCode == 62) {
         // Both "id" and "in" select row 2, as does countryCode 62. This branch is reached only
         // when the Thai test failed, so language "in" with countryCode 66 still gives row 1.
         group = 2;
      } else if(PayManager.language.equalsIgnoreCase("vn") || PayManager.language.equalsIgnoreCase("vi") || PayManager.countryCode == 84) {
         // Both "vn" and "vi" map to row 3, as does countryCode 84. Language "vi" with countryCode
         // 62 lands in row 2, because the Indonesian test runs first.
         group = 3;
      }

      // The byte index widens to int before indexing, so index 5 reads column 5 of the chosen row.
      // A given index names the same message in every language only as long as all four rows keep
      // their entries in the same column order.
      return messages[group][index];
   }

   /**
    * Looks up the same text as getText and fills its "{}" markers from left to right, one argument
    * per marker. With the English row, index 5 and argument 5, "Send request {}0%" becomes "Send
    * request 50%". Surplus arguments are ignored once no marker remains, and with too few
    * arguments the leftover "{}" stay in the result. A null element is written as "null". A null
    * array itself fails at args.length with NullPointerException.
    */
   public static String getFormattedText(byte index, Object ... args) {
      // An empty argument list skips the replacement loop and returns the lookup unchanged,
      // markers included.
      if(args.length != 0) {
         // Calling toString on the String returned by getText gives back that same string. s is
         // then rebuilt by each replacement, since String is immutable.
         String s = getText(index).toString();
         // values refers to the caller's array, not a copy, and the loop only reads it.
         Object[] values = args;
         int count = args.length;

         // Arguments are used in order, and each pass fills whichever "{}" is leftmost at that
         // moment. That is normally the next marker of the template, but not when an earlier
         // argument itself contained "{}".
         for(int i = 0; i < count; ++i) {
            Object arg = values[i];
            // The check runs again on every pass because each pass removes one marker. Stopping
            // here is what makes extra arguments harmless. A template without any marker is
            // returned as it is after the first check.
            if(!s.contains("{}")) {
               break;
            }

            // replaceFirst treats the pattern as a regular expression, which is why the braces are
            // escaped. It reads the argument text as a replacement string, where '$' and '\' are
            // special: such characters are not copied literally, and a '$' followed by a digit or
            // left at the end can throw. The search always restarts at the start of s, so an
            // argument holding "{}" becomes the target of the next pass. For example, template "{}
            // and {}" with arguments "{}" and "x" yields "x and {}".
            s = s.replaceFirst("\\{\\}", String.valueOf(arg));
         }

         // The string is returned whether or not every marker was filled.
         return s;
      } else {
         // This gives the same result as getText for this index, with any "{}" left for the
         // caller.
         return getText(index);
      }
   }

   /**
    * Fills markers in a string the caller supplies rather than a table entry, and uses each
    * argument twice: first for the leftmost "{}", then for the leftmost "[]". With s "{} is [] {}"
    * and arguments "a" and "b", the first pass gives "a is a {}". The second pass gives "a is a b"
    * and then stops, since no "[]" remains. A string with no "[]" gets only its first "{}" filled:
    * "{} {}" with "a" and "b" gives "a {}".
    */
   public static String formatPlaceholders(String s, Object ... args) {
      // With no arguments, s comes back as given, even when it is null. With arguments, a null s
      // throws NullPointerException at the first contains call.
      if(args.length != 0) {
         Object[] values = args;
         int count = args.length;

         // Each pass needs a "{}" before it looks for "[]", so a "[]" is never filled once no "{}"
         // is left. For example, "[]" alone with argument "a" returns "[]".
         for(int i = 0; i < count; ++i) {
            Object arg = values[i];
            // Breaking here ignores the remaining arguments once all "{}" markers are gone.
            if(!s.contains("{}")) {
               break;
            }

            // The same replacement rules apply as in getFormattedText. The argument text is read
            // with replacement-string syntax, and the scan restarts from the left, so an argument
            // containing "{}" or "[]" can be matched by a later step.
            s = s.replaceFirst("\\{\\}", String.valueOf(arg));
            // This check ends the whole loop, not just the "[]" step. That is why a missing "[]"
            // leaves later "{}" markers unfilled even when arguments remain.
            if(!s.contains("[]")) {
               break;
            }

            // The "[]" receives the same argument that filled the "{}" in this pass, so a value
            // that must appear in two places is passed only once.
            s = s.replaceFirst("\\[\\]", String.valueOf(arg));
         }

         // Unfilled markers of either kind stay in the returned string.
         return s;
      } else {
         // With nothing to insert, the string is returned with all its markers as they were.
         return s;
      }
   }
}
