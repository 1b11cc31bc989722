/*
 * Reader pagination, plain JavaScript.
 *
 * The chunk's text flows in columns of #__zenvinor_root, one column a page. The hidden pagination
 * page calls paginate(pageWidth, pageGap, sideMargin, topMargin) (CSS px) once it has loaded; this
 * measures where each page's column is and reports the page map to the app as JSON:
 *   Paginator.onJSPaginationFinished('{"pagePositions":[0,368,...],
 *                                      "pageParaIds":[["p1","p2"],["p2","p3"],...],
 *                                      "pageBlurbs":["First words of the page...",...]}')
 * pagePositions are whole CSS px (the left offset of the page's column, which the shown page
 * shifts the body by), pageParaIds list the ids of the elements that appear on the page in
 * document order (the first one is the page's paragraph), pageBlurbs hold the text of that first
 * element.
 */
(function () {
    'use strict';

    var BLURB_LENGTH = 150;

    function log(message) {
        if (window.Logger && typeof window.Logger.log === 'function') {
            try {
                window.Logger.log(String(message));
            } catch (ignored) {
            }
        }
    }

    function root() {
        return document.getElementById('__zenvinor_root');
    }

    /*
     * Every copy of a chunk (the pagination page and each shown page) makes the root exactly one
     * column wide, so its columns always sit one page pitch apart.
     */
    function fitRootToColumn() {
        var element = root();
        if (!element) {
            return;
        }
        var style = window.getComputedStyle(element);
        var width = parseFloat(style.columnWidth || style.webkitColumnWidth);
        if (width > 0) {
            element.style.width = width + 'px';
        }
    }

    function blurbOf(element) {
        if (!element) {
            return '';
        }
        var text = (element.textContent || '').replace(/\s+/g, ' ').replace(/^\s+|\s+$/g, '');
        if (text.length > BLURB_LENGTH) {
            text = text.substring(0, BLURB_LENGTH).replace(/\s+\S*$/, '') + '\u2026';
        }
        return text;
    }

    function measure(pageWidth, pageGap) {
        var element = root();
        var pitch = pageWidth + pageGap;
        var rootLeft = element.getBoundingClientRect().left;
        var pageCount = 1;
        var pageParaIds = [[]];
        var firstElements = [null];
        var i, j;

        function pageAt(left) {
            return Math.max(0, Math.floor((left - rootLeft + 1) / pitch));
        }

        function ensurePages(count) {
            while (pageParaIds.length < count) {
                pageParaIds.push([]);
                firstElements.push(null);
            }
            pageCount = Math.max(pageCount, count);
        }

        // The last column that holds any content gives the number of pages.
        var range = document.createRange();
        range.selectNodeContents(element);
        var contentRects = range.getClientRects();
        for (i = 0; i < contentRects.length; i++) {
            if (contentRects[i].width > 0 && contentRects[i].height > 0) {
                ensurePages(pageAt(contentRects[i].left) + 1);
            }
        }

        // Each element with an id is listed on every page one of its boxes appears on.
        var elements = element.querySelectorAll('[id]');
        for (i = 0; i < elements.length; i++) {
            var candidate = elements[i];
            if (candidate.id === '__zenvinor_end') {
                continue;
            }
            var rects = candidate.getClientRects();
            for (j = 0; j < rects.length; j++) {
                if (rects[j].width <= 0 && rects[j].height <= 0) {
                    continue;
                }
                var page = pageAt(rects[j].left);
                ensurePages(page + 1);
                if (pageParaIds[page].indexOf(candidate.id) === -1) {
                    pageParaIds[page].push(candidate.id);
                    if (firstElements[page] === null) {
                        firstElements[page] = candidate;
                    }
                }
            }
        }

        var pagePositions = [];
        var pageBlurbs = [];
        for (i = 0; i < pageCount; i++) {
            pagePositions.push(Math.round(i * pitch));
            pageBlurbs.push(blurbOf(firstElements[i]));
        }
        return {
            pagePositions: pagePositions,
            pageParaIds: pageParaIds,
            pageBlurbs: pageBlurbs
        };
    }

    function report(pageWidth, pageGap) {
        var map;
        try {
            fitRootToColumn();
            map = measure(pageWidth, pageGap);
        } catch (error) {
            log('paginate failed: ' + error);
            map = {pagePositions: [0], pageParaIds: [[]], pageBlurbs: ['']};
        }
        log('paginate: ' + map.pagePositions.length + ' pages');
        window.Paginator.onJSPaginationFinished(JSON.stringify(map));
    }

    /*
     * Called by the app after the pagination page has loaded. sideMargin and topMargin are already
     * part of the page's style sheets; they are accepted for the call's sake.
     */
    window.paginate = function (pageWidth, pageGap, sideMargin, topMargin) {
        // Measure only once the page's fonts are in, since they change where the text breaks.
        if (document.fonts && document.fonts.ready && typeof document.fonts.ready.then === 'function') {
            document.fonts.ready.then(function () {
                report(pageWidth, pageGap);
            }, function () {
                report(pageWidth, pageGap);
            });
        } else {
            report(pageWidth, pageGap);
        }
    };

    fitRootToColumn();
})();
