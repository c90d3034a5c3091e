package ir.dorlevel.dorlevel.helper.task;

import ir.dorlevel.dorlevel.helper.Global;

/**
 * The static block runs once, when Preloader is first used, not per constructor call.
 */
public class Preloader {

    // Reading the value forces Global to be initialized.
    static {
        String baseApi = Global.baseUrl;
    }
    public Preloader ()   {

    }
}
