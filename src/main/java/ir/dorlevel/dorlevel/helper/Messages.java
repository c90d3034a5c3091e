/*
 * Holds the Persian error texts for request headers, signatures, card issuers, decryption, dates
 * and field validation as shared static strings that other code reads by field name.
 */
package ir.dorlevel.dorlevel.helper;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and its texts
 * are reached through the class name.
 */
public abstract class Messages {

    /**
     * The fields are public and not final, so any code in the process can replace a text at
     * runtime and every later reader sees the new value. The texts contain no format placeholders,
     * so callers cannot insert a field name or value into them.
     */
    public static String
            signatureHeaderMissing = "عدم وجود و یا خالی بـودن پـارامتر Signature در Header درخواست",
            signedHeadersMissing = "پـــارامتر SignedHeaders در Header وجـــود ندارد",
            issuerResponseMissing = "پاسخی از صادرکننده کارت دریافت نشد",
            manaResponseMissing = "پاسخی از مانا دریافت نشد",
            samanResponseMissing = "پاسخی از سامانه نهاب دریافت نشد",
            cardInfoNotPermitted = "اطلاعات کارت فیزیکی/ مجازی یافت نشد.",
            decryptionError = "خطا در رمزگشایی اطلاعات",
            repeatedInfo = "اطلاعات تکراری",
            conditionalFieldsSent = "چندین فیلد شرطی ارسال شده است",
            cryptogramInvalid = "Cryptorgram ارسالی نامعتبر است",
            dateInvalid = "تاریخ وارد شده صحیح نیست",
            templateInvalid = "قالب اطلاعات نامعتبر است",
            jsonNotParsable = "JSON ارسالی قابل pars نیست",
            fieldValueError = "خطا در طگل مقدار وارد شده در فیلد",
            personInvalidInSystem = "شخص در سامانه نهاب نامعتبر تشخیص داده شده است",
            dnaInvalid = "دنا معتبر نیست",
            statusConflict = "وضعیت جدید با وضعیت قبلی همخوانی ندارد.",
            fieldErrorValue = "خطا در مقدار وارد شده در فیلد.",
            issuerCardNotFound = "صادرکننده کارت یافت نشد.",
            preprocessingError = "خطا در پردازش اطلاعات در مانا.",
            maxAttemptsExceeded = "تجاوز از حداکثر تلاش مجاز جهت فراخوانی یک سرویس",
            manaCardNotFound = "مانای صادرکننده کارت یافت نشد.",
            infoMismatch = "عدم تطابق اطلاعات.",
            appNotFound = "برنامه کاربردی پرداخت یافت نشد",
            requestExpired = "درخگاست منقضی شده است.",
            requiredFieldMissing = "فیلد ضروری وارد نشده است",
            tokenExpired = "نشانه منقضی شده است",
            sendTokenNotFound = "نشانه ارسالی یافت نشد",
            sendCardInfoInvalid = "اطلاعات کارت ارسالی یا هگیت دارنده کارت معتبر نیست",
            sendCertificateInvalid = "اعتبارنامه ارسالی نامعتبر است",
            digitalSignatureInvalid = "امضاء دیجیتال نامعتبر است";
}
