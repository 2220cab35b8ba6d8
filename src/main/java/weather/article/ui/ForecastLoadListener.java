package weather.article.ui;

import b.b.f.r;

import app.weather.ScreenHost;

class ForecastLoadListener implements b.c.a.b.g_2<r> {

    ForecastLoadListener(TechnicalMapsFragment technicalMapsFragment, ScreenHost screenHost) {
        this.fragment = technicalMapsFragment;
        this.model = screenHost;
    }

    @Override
    public void a(Exception e, r fileStorageResponseModel) {

        // A response counts only with no exception and a non-null body. showForecast then stores
        // it in the model, where this fallback later finds it.
        if (e == null && fileStorageResponseModel != null) {

            fragment.showForecast(fileStorageResponseModel);

        } else {

            // Request failed: use the stored maps, or load them from Firestore when none are stored.
            if (model.getTechnicalMaps() == null) {

                fragment.loadForecast();

            } else {

                fragment.showForecast(model.getTechnicalMaps());

            }

            // m() can be null by the time the answer arrives, so it is checked before use.
            if (fragment.m() != null) {

                fragment.m().setProgressBarIndeterminateVisibility(false);

            }
        }

    }

    final ScreenHost model;
    final TechnicalMapsFragment fragment;

}
