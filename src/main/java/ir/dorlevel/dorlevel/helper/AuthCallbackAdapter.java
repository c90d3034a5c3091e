package ir.dorlevel.dorlevel.helper;

import ir.dorlevel.dorlevel.R;

@SuppressWarnings("deprecation")
class AuthCallbackAdapter extends c.f.f.b.b_2 {

    final AuthCallback callback;
    final FingerprintAuthenticator helper;
    AuthCallbackAdapter(FingerprintAuthenticator helper, AuthCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void a(int code, CharSequence s) {
        super.a(code, s);
        helper.updateStatus(String.valueOf(s));
        callback.onAuthError(code, s);
    }

    @Override
    public void b() {
        super.b();
        helper.updateStatus(helper.context.getString(R.string.biometric_failed));
        callback.onAuthFailed();
    }

    @Override
    public void c(int code, CharSequence s) {
        super.c(code, s);
        helper.updateStatus(String.valueOf(s));
        callback.onAuthHelp(code, s);
    }

    @Override
    public void d(c.f.f.b.c_2 result) {
        super.d(result);
        helper.dismissDialog();
        callback.onAuthSucceeded();
    }
}
