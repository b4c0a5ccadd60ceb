/*
 * Loads vouchers (Dyq) or rate coupons (Jxq) for a purchase by requesting page after page into one
 * accumulating list, filters them by product and term, and then ranks them against the amount.
 * getVeryGoodDyq and getVeryGoodJxq do the ranking and are also public for direct use. Each
 * instance is built with exactly one of the two views, and every result, failure or login callback
 * tests iUseRateView to choose where it goes. Callers start a load through loadDyqData or
 * loadJxqData; the page methods call themselves until the last page.
 */
package com.fenvivex.caifu.HRPresenter.TouZi;

import android.content.Context;

import com.fenvivex.caifu.HRModel.TouZi.ModelInterFace.IUseRateModel;
import com.fenvivex.caifu.HRModel.TouZi.UseRateModel;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IPropertyBuyView;
import com.fenvivex.caifu.HRView.TouZi.ViewInterFace.IUseRateView;
import com.fenvivex.caifu.bean.DiYongInfo;
import com.fenvivex.caifu.bean.JiaXiInfo;
import com.fenvivex.caifu.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the coupons that fit a purchase. Serves the buy screens (IPropertyBuyView), which get every
 * coupon fitting the product and term with the usable ones for the amount first, best first, and
 * the pickers (IUseRateView), which get only the usable ones. A coupon is usable when the amount
 * reaches its minAmount, the term its minTerm and its productType is empty or names the product.
 */
public class UseRatePresenter {
    private Context mContext;
    private IPropertyBuyView iPropertyBuyView;
    /**
     * Set only by the picker constructor; when null the instance works in buy-screen mode and
     * reports to iPropertyBuyView.
     */
    private IUseRateView iUseRateView;
    private IUseRateModel iUseRateModel;

    public UseRatePresenter(Context mContext, IPropertyBuyView iPropertyBuyView) {
        this.mContext = mContext;
        this.iPropertyBuyView = iPropertyBuyView;
        this.iUseRateModel = new UseRateModel(mContext);
    }

    public UseRatePresenter(Context mContext, IUseRateView iUseRateView) {
        this.mContext = mContext;
        this.iUseRateView = iUseRateView;
        this.iUseRateModel = new UseRateModel(mContext);
    }

    //加载抵用券
    public void loadDyqData(String productType, String term, String amount) {
        // Only the picker has a loading indicator; the buy screen gets no spinner.
        if (iUseRateView != null) {
            iUseRateView.showLoading();
        }
        // Starts at page 1 with a fresh accumulator that every page callback of this load appends
        // to.
        loadDyqPage(1, new ArrayList<DiYongInfo>(), productType, term, amount);
    }

    //加载加息券
    public void loadJxqData(String productType, String term, String amount) {
        if (iUseRateView != null) {
            iUseRateView.showLoading();
        }
        loadJxqPage(1, new ArrayList<JiaXiInfo>(), productType, term, amount);
    }

    /**
     * Loads every page, then keeps the vouchers fitting the product and term.
     */
    private void loadDyqPage(final int pageIndex, final List<DiYongInfo> all, final String productType, final String term, final String amount) {
        iUseRateModel.getDyqData(pageIndex, 1, new UseRateModel.OnLoadDyqDataListener() {
            @Override
            public void onSuccess(List<DiYongInfo> diYongInfos, int totpage) {
                // Each next page is requested only after the previous one succeeds, so pages are
                // appended in order; with totpage 3 pages 1, 2 and 3 are fetched, and the
                // filtering below runs once over all of them. A failed page ends the load.
                all.addAll(diYongInfos);
                if (pageIndex < totpage) {
                    loadDyqPage(pageIndex + 1, all, productType, term, amount);
                    return;
                }
                List<DiYongInfo> fit = new ArrayList<>();
                for (DiYongInfo info : all) {
                    // Product and term only; the amount is judged in getVeryGoodDyq, which repeats
                    // these two checks. With term "6", a minTerm of "3" fits, and an empty minTerm
                    // counts as 0 and fits any term.
                    if (fitProduct(info.getProductType(), productType) && num(term) >= num(info.getMinTerm())) {
                        fit.add(info);
                    }
                }
                // An amount that cannot be parsed arrives in onFailure below and is routed like a
                // network failure.
                getVeryGoodDyq(fit, productType, term, amount, new onGetVerGoodDyqListener() {
                    @Override
                    public void onSuccess(List<DiYongInfo> list, int count) {
                        if (iUseRateView != null) {
                            iUseRateView.hideLoading();
                            // The picker receives only the first count entries, the usable ones,
                            // as a new list; with count 0 it shows the empty view instead.
                            if (count > 0) {
                                iUseRateView.hideNoMsgView();
                                iUseRateView.loadDyqData(new ArrayList<>(list.subList(0, count)), count);
                            } else {
                                iUseRateView.showNoMsgView();
                            }
                        } else {
                            // The buy screen receives the whole ordered list together with count,
                            // so it can tell the usable entries from the rest.
                            iPropertyBuyView.loadVeryGoodDyq(list, count);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        onDyqFailure(msg, e);
                    }
                });
            }

            @Override
            public void onFailure(String msg, Exception e) {
                onDyqFailure(msg, e);
            }

            @Override
            public void onNoLogin() {
                if (iUseRateView != null) {
                    iUseRateView.hideLoading();
                    iUseRateView.gotoLogin();
                } else {
                    iPropertyBuyView.loadErrorVeryGoodDyq();
                }
            }
        });
    }

    /**
     * Shared by page failures and amount parse failures; the picker shows msg and the empty view.
     */
    private void onDyqFailure(String msg, Exception e) {
        LogUtils.e("loadDyqData" + msg, e);
        if (iUseRateView != null) {
            iUseRateView.hideLoading();
            iUseRateView.showMsg(msg);
            iUseRateView.showNoMsgView();
        } else {
            iPropertyBuyView.loadErrorVeryGoodDyq();
        }
    }

    /**
     * Same flow as loadDyqPage, but for rate coupons; the model call takes only the page index.
     */
    private void loadJxqPage(final int pageIndex, final List<JiaXiInfo> all, final String productType, final String term, final String amount) {
        iUseRateModel.getJxqData(pageIndex, new UseRateModel.OnLoadJxqDataListener() {
            @Override
            public void onSuccess(List<JiaXiInfo> jiaXiInfos, int totpage) {
                all.addAll(jiaXiInfos);
                if (pageIndex < totpage) {
                    loadJxqPage(pageIndex + 1, all, productType, term, amount);
                    return;
                }
                List<JiaXiInfo> fit = new ArrayList<>();
                for (JiaXiInfo info : all) {
                    if (fitProduct(info.getProductType(), productType) && num(term) >= num(info.getMinTerm())) {
                        fit.add(info);
                    }
                }
                getVeryGoodJxq(fit, productType, term, amount, new onGetVerGoodJxqListener() {
                    @Override
                    public void onSuccess(List<JiaXiInfo> list, int count) {
                        if (iUseRateView != null) {
                            iUseRateView.hideLoading();
                            if (count > 0) {
                                iUseRateView.hideNoMsgView();
                                iUseRateView.loadJxqData(new ArrayList<>(list.subList(0, count)), count);
                            } else {
                                iUseRateView.showNoMsgView();
                            }
                        } else {
                            iPropertyBuyView.loadVeryGoodJxq(list, count);
                        }
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        onJxqFailure(msg, e);
                    }
                });
            }

            @Override
            public void onFailure(String msg, Exception e) {
                onJxqFailure(msg, e);
            }

            @Override
            public void onNoLogin() {
                if (iUseRateView != null) {
                    iUseRateView.hideLoading();
                    iUseRateView.gotoLogin();
                } else {
                    iPropertyBuyView.loadErrorVeryGoodJxq();
                }
            }
        });
    }

    private void onJxqFailure(String msg, Exception e) {
        LogUtils.e("loadJxqData" + msg, e);
        if (iUseRateView != null) {
            iUseRateView.hideLoading();
            iUseRateView.showMsg(msg);
            iUseRateView.showNoMsgView();
        } else {
            iPropertyBuyView.loadErrorVeryGoodJxq();
        }
    }

    /**
     * Orders the given rate coupons for the amount: the usable ones first, highest rate first,
     * then the others. count is the number of usable ones. The given list is not changed.
     */
    public void getVeryGoodJxq(List<JiaXiInfo> jiaXiInfos, String productType, String term, String amount, onGetVerGoodJxqListener listener) {
        try {
            // The amount is trimmed and parsed; text such as "" or "abc" throws
            // NumberFormatException, reported as 投资金额有误.
            double money = Double.parseDouble(amount.trim());
            List<JiaXiInfo> usable = new ArrayList<>();
            List<JiaXiInfo> others = new ArrayList<>();
            for (JiaXiInfo info : jiaXiInfos) {
                // Each coupon goes into exactly one of the two lists, so the result holds as many
                // entries as the input.
                if (fitProduct(info.getProductType(), productType) && num(term) >= num(info.getMinTerm())
                        && money >= num(info.getMinAmount())) {
                    usable.add(info);
                } else {
                    others.add(info);
                }
            }
            // Descending by rate: rates "5", "8", "6" give 8, 6, 5; Collections.sort is stable, so
            // equal rates keep their input order.
            Collections.sort(usable, new Comparator<JiaXiInfo>() {
                @Override
                public int compare(JiaXiInfo o1, JiaXiInfo o2) {
                    return Double.compare(num(o2.getRate()), num(o1.getRate()));
                }
            });
            // Taken before the others are appended, so count marks where the usable run ends: 2
            // usable out of 5 gives count 2 and usable entries at indices 0 and 1.
            int count = usable.size();
            usable.addAll(others);
            listener.onSuccess(usable, count);
        } catch (NumberFormatException e) {
            listener.onFailure("投资金额有误", e);
        }
    }

    /**
     * Orders the given vouchers for the amount: the usable ones first, largest first, then the
     * others. count is the number of usable ones. The given list is not changed.
     */
    public void getVeryGoodDyq(List<DiYongInfo> diYongInfos, String productType, String term, String amount, onGetVerGoodDyqListener listener) {
        try {
            // With amount "5000", a voucher with minAmount "10000" goes to others and one with
            // "1000" is usable, provided product and term also fit.
            double money = Double.parseDouble(amount.trim());
            List<DiYongInfo> usable = new ArrayList<>();
            List<DiYongInfo> others = new ArrayList<>();
            for (DiYongInfo info : diYongInfos) {
                if (fitProduct(info.getProductType(), productType) && num(term) >= num(info.getMinTerm())
                        && money >= num(info.getMinAmount())) {
                    usable.add(info);
                } else {
                    others.add(info);
                }
            }
            Collections.sort(usable, new Comparator<DiYongInfo>() {
                @Override
                public int compare(DiYongInfo o1, DiYongInfo o2) {
                    // Largest voucher amount first: "50", "20", "100" become 100, 50, 20.
                    return Double.compare(num(o2.getAmount()), num(o1.getAmount()));
                }
            });
            int count = usable.size();
            usable.addAll(others);
            listener.onSuccess(usable, count);
        } catch (NumberFormatException e) {
            listener.onFailure("投资金额有误", e);
        }
    }

    /**
     * An empty productType fits every product; otherwise it lists the product codes, comma-separated.
     */
    private static boolean fitProduct(String productTypes, String productType) {
        // Codes are compared exactly after splitting on commas, with no trimming: "1,2" matches
        // "2", but "1, 2" yields " 2" and does not.
        return productTypes == null || productTypes.trim().equals("")
                || Arrays.asList(productTypes.split(",")).contains(productType);
    }

    /**
     * Empty or missing numbers count as 0.
     */
    private static double num(String value) {
        // Trimmed before parsing, so " 3 " gives 3.0; text that is not a number throws
        // NumberFormatException.
        if (value == null || value.trim().equals("")) {
            return 0;
        }
        return Double.parseDouble(value.trim());
    }

    /**
     * Receives the ordered list and how many of its leading entries are usable.
     */
    public interface onGetVerGoodJxqListener {
        void onSuccess(List<JiaXiInfo> jiaXiInfos, int count);

        void onFailure(String msg, Exception e);
    }

    public interface onGetVerGoodDyqListener {
        void onSuccess(List<DiYongInfo> diYongInfos, int count);

        void onFailure(String msg, Exception e);
    }
}
