package app.callback;

import app.model.Card;

import java.util.List;

public interface ListListener {

    void onList(List<Card> result);

    void onEmpty();

    void onRefresh();

    void onError();
}
