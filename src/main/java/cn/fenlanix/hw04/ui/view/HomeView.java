/*
 * Contract between the home screen and its presenter. Each Presenter method starts work and
 * returns nothing, and the outcome reaches the screen later through the View callbacks. Some of
 * these come in success and error pairs, such as getButtomRecommendSuccess and
 * getButtomRecommendError.
 */
package cn.fenlanix.hw04.ui.view;

import org.json.JSONObject;

import cn.fenlanix.hw04.base.BaseContract;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.CheckVersionBean;
import cn.fenlanix.hw04.entity.InviteResult;
import cn.fenlanix.hw04.entity.InvitedStatusBean;
import cn.fenlanix.hw04.entity.ListmodulesBean;
import cn.fenlanix.hw04.entity.MoneyStatus;
import cn.fenlanix.hw04.entity.UserMessageEntity;
import cn.fenlanix.hw04.entity.VersionEntity;

public interface HomeView {

    interface View extends BaseContract.BaseView {

        /**
         * Same signature as ReadView.View.getRenewalVipMessage, which ReadPresenter calls with the
         * status and message of the renewal response.
         */
        void getRenewalVipMessage(int status, String message);

        void getOfflineVerSuccess(CheckVersionBean bean);

        void getMoneyStatusSuccess(MoneyStatus moneyStatus);

        void getPopConfigSucess();

        /** (page, button, "") for the page's button; ("", popup, page) for a popup to show. */
        void getPopInfoSucess(String page, JSONObject json, String popupPage);

        void requestVersionUpdateSucess(VersionEntity versionEntity);

        void exitData(JSONObject result);

        void getUserMsgNum(UserMessageEntity userMessageEntity);

        void getInviteInfoSucess(InvitedStatusBean invitedStatusBean);

        void inviteCodeResult(InviteResult inviteResult);

        void getButtomRecommendSuccess(ListmodulesBean listmodulesBean);

        void getButtomRecommendError();

        void GetBookInfoSuccess(BookEntity bookEntity, int chapterId);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void getadvertises();

        void getPopWindowConfig();

        void getPopWindoInfo(String pageName);

        void requestVersionUpdate();

        void requestExitData();

        void getUserMessageNumber();

        void getInviteInfo();

        void inviteregister(String invitecode);

        void submitInviteCode(String invitecode, String source);
    }
}
