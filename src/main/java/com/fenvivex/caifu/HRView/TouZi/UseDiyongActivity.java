package com.fenvivex.caifu.HRView.TouZi;

/**
 * 选择抵用券 (request 1001): UseJxqActivity for vouchers. It reads "prizeUserID" and
 * "no_preferential" and hands back "rateid" = the voucher id and "rate" = the voucher amount.
 */
public class UseDiyongActivity extends UseJxqActivity {
    @Override
    protected boolean isDiyong() {
        return true;
    }
}
