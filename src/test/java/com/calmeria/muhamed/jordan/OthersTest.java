/*
 * Opens the drawer's pricing, terms, about and links items from one MainActivity and starts
 * OthersActivity with each captured Intent. The pricing and terms pages are checked by how their
 * loaded text ends, the about page by a string resource, and the links page by its row count and
 * the VIEW Intents its cards start.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static com.calmeria.muhamed.jordan.MainTabsTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OthersTest extends AppTestBase {
    @Test
    public void othersShowPricesTermsAboutAndLinksAndALinkOpens() {
        MainActivity main = start(MainActivity.class, null);
        OthersActivity prices = start(OthersActivity.class, drawer(main, R.id.nav_pricing));
        OthersActivity terms = start(OthersActivity.class, drawer(main, R.id.nav_terms));
        // endsWith allows other text before the loaded body, and waitFor covers a backend answer
        // that arrives later.
        waitFor(() -> text(prices, R.id.tv_textShow).endsWith("Prices: a normal ad is free; a VIP ad costs 20 JOD a month."));
        waitFor(() -> text(terms, R.id.tv_textShow).endsWith("ads are reviewed before they are published."));
        assertEquals(main.getString(R.string.pricing), text(prices, R.id.title_text));
        assertEquals(main.getString(R.string.about_app), text(start(OthersActivity.class, drawer(main, R.id.nav_about)), R.id.tv_textShow));

        OthersActivity links = start(OthersActivity.class, drawer(main, R.id.nav_links));
        RecyclerView list = links.findViewById(R.id.rv_links);
        // Waiting for more than one child makes sure rows 0 and 1, both clicked below, are bound.
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("وزارة السياحة | Ministry of Tourism", text(list.getChildAt(0), R.id.tv_linkName));
        list.getChildAt(0).findViewById(R.id.linksCard).performClick();
        Intent opened = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://tourism.example.jo", opened.getDataString());
        // The second link must open with its http address as stored.
        list.getChildAt(1).findViewById(R.id.linksCard).performClick();
        assertEquals("http://www.weather.example.jo", shadowOf(links).getNextStartedActivity().getDataString());
    }
}
